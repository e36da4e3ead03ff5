/*
 * Serializable holder with the sixteen FilmBean fields plus fid, area, wapUrl, saleCount and an
 * is_select flag. Every field except is_select is a string and starts null; is_select starts
 * false.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

/**
 * 电影bean
 */
public class FilmMsgBean implements Serializable{
    public String id;
    public String type;
    public String picAddr;
    public String name;
    public String grade;
    public String releaseDate;
    public String language;
    public String dimensional;
    public String length;
    public String info;
    public String director;
    public String actors;
    public String company;
    public String videoUrl;
    public String isShow;
    public String shortInfo;
    public String fid;
    public String area;
    public String wapUrl;
    public String saleCount;
    public boolean is_select;

}
