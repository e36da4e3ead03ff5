/*
 * Holds one cinema's schedule for one showDate, keyed by cinemaId. foretells lists each showing,
 * with its film, hall, time and prices, and every value is kept as a String.
 */
package com.landetec.travel.bean;

import java.util.List;

public class CinemaPaiQiBean
{
    public String cinemaId;

    public List<Foretell> foretells;

    public String showDate;

    /**
     * This is a non-static inner class, so each Foretell instance is tied to an enclosing
     * CinemaPaiQiBean.
     */
    public class Foretell
    {
        public String dimensional;

        public String duration;

        public String filmId;

        public String filmName;

        public String flag;

        public String foretellId;

        public String hallId;

        public String hallName;

        public String language;

        public String length;

        public String lockNeedMobile;

        public String marketPrice;

        public String offerId;

        public String price;

        public String sectionId;

        public String showTime;

        public String timeout;
    }
}
