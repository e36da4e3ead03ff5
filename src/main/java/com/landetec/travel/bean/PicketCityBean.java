/*
 * Serializable triple of cityId, cityName and cityPinyin strings.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

/**
 * 选择城市
 */

public class PicketCityBean implements Serializable{
    public String cityId;
    public String cityName;
    public String cityPinyin;
}
