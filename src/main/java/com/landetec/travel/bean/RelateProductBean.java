/*
 * Holds nine strings, each null until set; cash and sales need parsing before any arithmetic.
 */
package com.landetec.travel.bean;

/**
 * 相关产品
 */

public class RelateProductBean {

    public String id;
    public String hotel_name;
    public String place_id;
    public String place_type;
    public String title;
    public String cover;
    public String cash;
    public String sales;
    public String scenery_name;
}
