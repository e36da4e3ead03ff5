/*
 * Holds the ids chosen at each level of the area and school choice, where "" means not chosen.
 * Each empty method clears the levels below it by calling the next one down.
 */
package com.landetec.travel.utils;

/**
 * 选择地区和学校时记下的id（省、市、区、学校），未选为""。
 * empty*方法在选定某一级后清空它下面各级的id。
 */
public class CreditIDUtils {

	public static String provinceId = "";
	public static String cityId = "";
	public static String districtId = "";
	public static String schoolId = "";

	/** 全部重置 */
	public static void startId() {
		// Clearing the province and then calling emptyProvince clears every level.
		provinceId = "";
		emptyProvince();
	}

	/** 选了省：清空市、区、学校 */
	public static void emptyProvince() {
		cityId = "";
		emptyCity();
	}

	/** 选了市：清空区、学校 */
	public static void emptyCity() {
		districtId = "";
		emptyDistrict();
	}

	/** 选了区：清空学校 */
	public static void emptyDistrict() {
		schoolId = "";
	}
}
