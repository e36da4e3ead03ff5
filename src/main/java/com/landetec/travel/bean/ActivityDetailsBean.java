/*
 * Same three-part shape as ActivityDetailResult: a Detail record plus Product and InterestBean
 * lists, all as non-static inner classes. Its Detail lacks g_type and nickname and its Product
 * keeps only four fields, so the two classes are not interchangeable.
 */
package com.landetec.travel.bean;

import java.util.List;

/**
 * 活动详情model
 */

public class ActivityDetailsBean {
    public Detail arr;
    public List<Product> add;
    public List<InterestBean> interest;

    public class Detail {
        public String id;
        public String uid;
        public String title;
        public String g_id;
        public String mudidi;
        public String chufadi;
        public String image;
        public String introduction;
        /**
         * Typed as a list of strings here, whereas ActivityDetailResult declares the same field as
         * Object.
         */
        public List<String> introduction_image;
        public String user_id;
        public String interest_num;
        public String start_time;
        public String end_time;
        public String money;
        public String is_interest;
        public String create_time;
        public String is_audit;
        public String face;
        public String real_name;
    }

    public class InterestBean {
        public String a_id;
        public String uid;
        public String user_id;
        public String face;
        public String real_name;
        public String create_time;
    }

    public class Product {
        public String id;
        public String title;
        public String cover;
        public String sales;
    }
}
