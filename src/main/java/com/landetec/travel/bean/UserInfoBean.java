/*
 * Plain holder of a user's profile, school, contact, region and account values. Every field is a
 * public String with no logic, so callers read and write them directly and must parse any number
 * or date themselves.
 */
package com.landetec.travel.bean;

/**
 * 用户信息
 *
 */
public class UserInfoBean {

    public String user_id;
    public String nickname;

    public String face;
    public String birthday;
    public String age;
    public String sex;
    public String signature;

    public String real_name;
    public String idcard;
    public String school_id;
    public String school_intime;
    public String school_system;
    public String school_name;
    public String user_phone;
    public String user_email;
    public String address;
    public String is_modify_school;
    public String c_province;
    public String c_province_name;
    public String c_city;
    public String c_city_name;
    public String c_district;
    public String c_district_name;
    public String province;
    public String province_name;
    public String city;
    public String city_name;
    public String district;

    /**
     * Numeric-looking values such as these are kept as text, and any field left unassigned stays
     * null.
     */
    public String bonus;
    public String rank;
    public String credit_limit;
    public String available_credit_limit;
    public String sharecode;
    //关注量
    public String guanzhu;
}
