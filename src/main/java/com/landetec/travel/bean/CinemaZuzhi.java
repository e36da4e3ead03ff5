/*
 * Page of CinemaBean entries with total and totalPage as strings.
 */
package com.landetec.travel.bean;

import java.util.List;

/**
 * 影院bean
 */
public class CinemaZuzhi {
    public List<CinemaBean> listData;
    public String total;
    public String totalPage;
}
