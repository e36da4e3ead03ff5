/*
 * Holds sixteen film fields, all strings, so any numeric or date use of grade, length or
 * releaseDate needs parsing first. FilmMsgBean repeats these fields and adds more.
 */
package com.landetec.travel.bean;

/**
 * 电影bean
 */
public class FilmBean {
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
}
