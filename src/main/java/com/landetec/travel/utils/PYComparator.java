/*
 * Sorts PicketCityBean items by cityPinyin in ascending order, ignoring case.
 */
package com.landetec.travel.utils;

import com.landetec.travel.bean.PicketCityBean;

import java.util.Comparator;

/**
 * 影院城市按拼音排序
 */
public class PYComparator implements Comparator<PicketCityBean> {

	@Override
	public int compare(PicketCityBean o1, PicketCityBean o2) {
		return o1.cityPinyin.compareToIgnoreCase(o2.cityPinyin);
	}
}
