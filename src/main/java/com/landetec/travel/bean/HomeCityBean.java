/*
 * Serializable triple of letter, area_name and area_id strings.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

/**
 * 城市 bean
 */

public class HomeCityBean implements Serializable {
    public String letter;
    public String area_name;
    public String area_id;
}
