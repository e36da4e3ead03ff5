/*
 * Wraps a data list of Album entries, null until assigned.
 */
package com.landetec.travel.bean;

import java.util.List;

/**
 * 用户相册
 */

public class UserAlbum {
    public List<Album> data;
}
