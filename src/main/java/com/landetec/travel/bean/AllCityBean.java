/*
 * Serializable container of two HomeCityBean lists, hotCity and allCity, both null until assigned.
 */
package com.landetec.travel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部城市 bean
 */

public class AllCityBean implements Serializable {
    public List<HomeCityBean> hotCity;
    public List<HomeCityBean> allCity;


}
