/*
 * Wraps an inner Data holding code, userId and token strings.
 */
package com.landetec.travel.bean;

public class RongYunTokenBean {

    public Data data;

    public class Data {

        public String code;
        public String userId;
        public String token;
    }
}
