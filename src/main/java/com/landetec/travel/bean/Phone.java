/*
 * Wraps one photos_url string, the same field as FreeDetailResult.Photo.
 */
package com.landetec.travel.bean;

/**
 * 相册
 */

public class Phone {

    public String photos_url;
}
