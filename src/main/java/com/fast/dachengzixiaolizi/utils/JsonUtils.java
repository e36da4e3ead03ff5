/*
 * Thin JSON helpers: org.json reads the tree and one shared Gson instance binds text to classes.
 * Every method catches any exception and returns null instead of throwing, so callers must check
 * for null on bad input. getList builds on getMap by turning each array element back into text and
 * parsing it as an object.
 */
package com.fast.dachengzixiaolizi.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Json 解析工具类
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * 取 json 中 key 的值: 字符串原样, 数字/布尔为文本, 对象和数组为 json 文本; 没有该 key 时为 null
	 */
	public static String getJsonStr(String json, String key) {
		try {
			// opt gives null for a missing key, and JSON null is folded into the same null result
			// below.
			Object value = new JSONObject(json).opt(key);
			if (value == null || value == JSONObject.NULL) {
				return null;
			}
			return value.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** 解析失败时返回 null */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** 解析 json 中 key 下的数组 */
	public static <T> List<T> fromJson(String json, Class<T> clazz, String key) {
		List<T> list = new ArrayList<T>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				// Each element is turned back into JSON text and bound by Gson, so elements must
				// be objects that fit clazz.
				list.add(gson.fromJson(array.get(i).toString(), clazz));
			}
		} catch (Exception e) {
			return null;
		}
		return list;
	}

	/** 对象转 Map, 值为字符串、数字, 或 json 对象/数组(toString 即 json 文本) */
	public static Map<String, Object> getMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = object.get(key);
				map.put(key, value == JSONObject.NULL ? null : value);
			}
		} catch (Exception e) {
			return null;
		}
		return map;
	}

	/** 数组转 List, 每个对象转为 Map; 单个对象(如 XML 中只有一项)视为一项的数组 */
	public static List<Map<String, Object>> getList(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Object value = new JSONTokener(json).nextValue();
			// A top-level object such as {"a":1} becomes a one-element list; any other value type
			// fails the cast and yields null.
			JSONArray array = value instanceof JSONObject ? new JSONArray().put(value) : (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				list.add(getMap(array.get(i).toString()));
			}
		} catch (Exception e) {
			return null;
		}
		return list;
	}
}
