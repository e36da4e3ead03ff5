/*
 * Seven public strings; PinzhiTuanDetials and StudentTeamDetials list this class, while
 * FreeDetailResult uses its own.
 */
package com.landetec.travel.bean;

/**
 * 点评
 */

public class Comment {
    public String id;
    public String nickname;
    public String comment;
    public String pic;
    public String school_name;
    public String face;
    public String comment_time;
}
