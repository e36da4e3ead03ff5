/*
 * Serializable page of FilmsBean rows with totalPage and total as strings.
 */
package com.landetec.travel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电影bean
 */
public class FilmListData implements Serializable {
    public List<FilmsBean> listData;
    public String totalPage;
    public String total;

    /**
     * Non-static, so serializing a FilmsBean also writes its enclosing FilmListData.
     */
    public class FilmsBean implements Serializable{
        public String id;
        public String picAddr;
        public String name;
        public String grade;
        public String dimensional;
        public String shortInfo;
    }
}
