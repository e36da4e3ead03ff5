/*
 * Pairs a string id with a string url; both stay null until set.
 */
package com.landetec.travel.bean;

/**
 * 相册实体
 */

public class Album {
    public String id;
    public String url;
}
