/*
 * Reads and writes strings and booleans in one app-private preferences file named config, so every
 * key used anywhere shares one namespace.
 */
package com.fast.dachengzixiaolizi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SPUtils {

	private static final String FILE_NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is ignored.
		sp(context).edit().putString(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}
}
