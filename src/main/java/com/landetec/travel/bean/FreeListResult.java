/*
 * Page of FreeBean rows; totalPage is an int defaulting to 0 while total stays a string, unlike
 * beans that keep both as strings.
 */
package com.landetec.travel.bean;

import java.util.List;

public class FreeListResult {

    public String total;
    public int totalPage;
    public List<FreeBean> listData;

    public class FreeBean {

        public String id;
        public String title;
        public String market_total;
        public String mf_total;
        public String cover;
        public String sales;
        public String score;
    }

}
