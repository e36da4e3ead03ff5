/*
 * Holds user_id and face strings; MoreXingqvBean pages lists of these.
 */
package com.landetec.travel.bean;

/**
 * 感兴趣的用户
 */

public class Love {

    public String user_id;
    public String face;
}
