/*
 * Keeps recently chosen cities in preferences as a JSON list, newest first, with each area_id at
 * most once and no more than MAX entries.
 */
package com.landetec.travel.utils;

import android.content.Context;

import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetec.travel.bean.HomeCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用城市：最近选过的城市存在偏好设置里，最新的在前，同一城市只留一次，最多MAX个
 */
public class CityUtils {

	private static final int MAX = 6;

	public static void SaveCity(Context context, HomeCityBean city) {
		List<HomeCityBean> cities = getCitySp(context);
		// The loop walks backwards so that removing an item does not skip the next one. Entries
		// with a null area_id are never removed as duplicates.
		for (int i = cities.size() - 1; i >= 0; i--) {
			if (cities.get(i).area_id != null && cities.get(i).area_id.equals(city.area_id)) {
				cities.remove(i);
			}
		}
		cities.add(0, city);
		// Example: six stored cities plus a new one make seven, so the oldest (last) one is
		// dropped.
		while (cities.size() > MAX) {
			cities.remove(cities.size() - 1);
		}
		SPUtils.saveString(context, SPKey.IN_CONMMON_USE, new Gson().toJson(cities));
	}

	public static List<HomeCityBean> getCitySp(Context context) {
		String json = SPUtils.getString(context, SPKey.IN_CONMMON_USE, "");
		List<HomeCityBean> cities = null;
		if (!"".equals(json)) {
			cities = new Gson().fromJson(json, new TypeToken<List<HomeCityBean>>() {
			}.getType());
		}
		// Empty preferences, or JSON that parses to null, give an empty list, so callers never get
		// null.
		return cities != null ? cities : new ArrayList<HomeCityBean>();
	}
}
