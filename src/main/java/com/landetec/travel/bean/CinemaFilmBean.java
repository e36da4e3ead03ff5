/*
 * Page of FilmMsgBean entries with total and totalPage as strings.
 */
package com.landetec.travel.bean;

import java.util.List;

/**
 * 影院bean
 */
public class CinemaFilmBean {
    public List<FilmMsgBean> listData;
    public String total;
    public String totalPage;
}
