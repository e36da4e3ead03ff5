/*
 * Serializable holder of twenty-one string fields for one entry, with no checks on any of them.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

/**
 * 影片场次
 */

public class Foretell implements Serializable {
   public String id;
    public String flag;
    public String foretellId;
    public String sectionId;
    public String cinemaId;
    public String hallId;
    public String hallName;
    public String filmName;
    public String duration;
    public String showTime;
    public String showDate;
    public String filmId;
    public String timeout;
    public String lockNeedMobile;
    public String offerId;
    /**
     * price and marketPrice are strings, so comparing or summing them needs parsing, and a null or
     * malformed value is left for the caller to handle.
     */
    public String price;
    public String marketPrice;
    public String length;
    public String name;
    public String language;
    public String dimensional;

}
