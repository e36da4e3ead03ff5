/*
 * Holds one user's profile, account and credit fields, every one a string, so flags, counts and
 * amounts need parsing before use.
 */
package com.landetec.travel.bean;

/**
 * 个人信息
 */

public class UserBean {

    public String user_id;
    public String user_phone;
    public String user_email;
    public String user_status;
    public String real_name;
    public String nickname;
    /**
     * age and birthday are independent fields; nothing here derives one from the other.
     */
    public String age;
    public String birthday;
    public String sex;
    public String face;
    /**
     * Flags such as is_check and the is_*_bind fields are strings, not booleans, so tests must
     * compare text.
     */
    public String is_check;
    public String b_face;
    public String wx_name;
    public String idcard;
    public String province;
    public String city;
    public String district;
    public String school_id;
    public String school_intime;
    public String school_system;
    public String address;
    public String xuexinz;
    public String xuexinp;
    public String add_time;
    public String rytoken;
    public String openid;
    public String check_time;
    public String bankcard;
    public String is_visa;
    public String is_modify_school;
    public String sharecode;
    public String hash;
    public String password;
    public String salt;
    public String registration_id;
    public String score;
    public String is_weixin;
    public String is_phone_bind;
    public String is_email_bind;
    /**
     * credit_limit and available_credit_limit are separate strings; nothing here keeps the
     * available value at or below the limit.
     */
    public String credit_limit;
    public String available_credit_limit;
    //用户可用额度
    public String overdue;
    public String alipay;
    public String day;
    public String bonus;
    public String ecard_sn;
    public String last_login_ip;//最后一次登录的ip地址
    public String last_login_time;// 最后一次登录的时间
}
