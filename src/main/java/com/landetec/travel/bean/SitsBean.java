/*
 * Pairs a foretellId string with a seatList of inner SitBean entries.
 */
package com.landetec.travel.bean;

import java.util.List;

/**
 * 电影座位bean
 */
public class SitsBean {
    public String foretellId;
    public List<SitBean> seatList;


    public class SitBean {
       public String seatId;
        public String columnId;
        public String rowId;
        public String sectionId;
        /**
         * columnNum and rowNum are ints defaulting to 0, while the id fields stay strings.
         */
        public int columnNum;
        public int rowNum;
        public String loveIndex;
        public String damagedFlag;
        public String isLock;
    }
}
