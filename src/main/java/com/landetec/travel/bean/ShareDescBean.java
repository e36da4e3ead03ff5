/*
 * Holds description, title, img and url strings for one entry.
 */
package com.landetec.travel.bean;

/**
 * 分享描述
 */

public class ShareDescBean {

    public String description;
    public String title;
    public String img;
    public String url;
}
