/*
 * Holder of seven public String fields, with no logic of its own.
 */
package com.landetec.travel.bean;

public class WeiXinBean {

    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
    public String title;
}
