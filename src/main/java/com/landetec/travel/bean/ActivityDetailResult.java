/*
 * Groups one Detail record with lists of Product and InterestBean records. The three inner classes
 * are non-static, so each instance is tied to an enclosing ActivityDetailResult. FreeDetailResult
 * reuses InterestBean from here for its love list.
 */
package com.landetec.travel.bean;

import java.util.List;

public class ActivityDetailResult {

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
         * Declared as Object, so it holds whatever value is assigned to it; code reading it must
         * check the runtime type before casting.
         */
        public Object introduction_image;
        public String user_id;
        public String interest_num;
        public String start_time;
        public String end_time;
        public String money;
        public String is_interest;
        public String create_time;
        public String is_audit;
        public String g_type;
        public String face;
        public String nickname;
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
        public String score;
        public String tag;
        public String cash;
        public String city_id;
    }
}
