/*
 * Holds string fields for one record, a base_info list of strings and a person list of inner
 * Person entries.
 */
package com.landetec.travel.bean;

import java.util.List;

/**
 * 订单详情抽取的model
 */

public class OrderDetail {
    public String id;
    public String order_type;
    public String title;
    public String cover;
    public String order_sn;
    public String is_comment;
    public String depart_time;
    public String pay_time;
    public String num;
    public String insurance;
    public String total;
    public String pay_status;
    public String pay_type;
    public String group_id;
    public String line_id;
    /**
     * A list of plain strings here; PlaneDetailsBean and TrainDetailsBean bind base_info to
     * structured types instead.
     */
    public List<String> base_info;
    public String back_time;

    public class Person {
        public String name;
        public String idcard;
        public String mobile;
    }

    public List<Person> person;
}
