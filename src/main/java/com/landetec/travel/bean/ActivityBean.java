/*
 * Holder of nine public strings; values such as interest_num are text, so any arithmetic needs
 * parsing first.
 */
package com.landetec.travel.bean;

public class ActivityBean {

    public String id;
    public String title;
    public String image;
    public String interest_num;
    public String face;
    public String uid;
    public String end_time;
    public String chufadi;
    public String mudidi;

}
