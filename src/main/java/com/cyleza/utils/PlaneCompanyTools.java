/*
 * Translates a two-character airline code into a Chinese display name by testing it against a
 * fixed chain of string comparisons, returning the code itself when nothing matches, so callers
 * always get something to show.
 */
package com.cyleza.utils;

/**
 * 航空公司工具类
 */
public class PlaneCompanyTools {

	/**
	 * 获取航空公司中文信息
	 */
	public static String getCompany(String code) {
		// This starting value is never returned, because every path through the chain, including
		// the final else, assigns company before the return.
		String company = "";
		// Calling equals on the constant means a null code never throws; every comparison just
		// fails. Matching is exact and case-sensitive, so "ca" or " CA" falls through to the final
		// else.
		if ("CA".equals(code)) {
			company = "国际航空";
		} else if ("MU".equals(code)) {
			company = "东方航空";
		} else if ("CZ".equals(code)) {
			company = "南方航空";
		} else if ("HU".equals(code)) {
			company = "海南航空";
		} else if ("SC".equals(code)) {
			company = "山东航空";
		} else if ("FM".equals(code)) {
			company = "上海航空";
		} else if ("ZH".equals(code)) {
			company = "深圳航空";
		} else if ("3U".equals(code)) {
			company = "四川航空";
		} else if ("MF".equals(code)) {
			company = "厦门航空";
		} else if ("BK".equals(code)) {
			company = "奥凯航空";
		} else if ("9C".equals(code)) {
			company = "春秋航空";
		} else if ("EU".equals(code)) {
			company = "鹰联航空";
		} else if ("KN".equals(code)) {
			company = "联合航空";
		} else if ("8C".equals(code)) {
			company = "东星航空";
		} else if ("G5".equals(code)) {
			company = "华夏航空";
		} else if ("8L".equals(code)) {
			company = "祥鹏航空";
		} else if ("HO".equals(code)) {
			company = "吉祥航空";
		} else if ("JD".equals(code)) {
			company = "首都航空";
		} else if ("GS".equals(code)) {
			company = "天津航空";
		} else if ("CN".equals(code)) {
			company = "大新华航空";
		} else if ("PN".equals(code)) {
			company = "西部航空";
		} else if ("IJ".equals(code)) {
			company = "长城航空";
		} else if ("JI".equals(code)) {
			company = "翡翠国际货运航空";
		} else if ("PO".equals(code)) {
			company = "邮政航空";
		} else if ("HC".equals(code)) {
			company = "海洋直升机";
		} else if ("VD".equals(code)) {
			company = "鲲鹏航空";
		} else if ("NX".equals(code)) {
			company = "澳门航空";
		} else if ("ZG".equals(code)) {
			company = "非凡航空";
		} else if ("CX".equals(code)) {
			company = "国泰航空";
		} else if ("KA".equals(code)) {
			company = "港龙航空";
		} else if ("O8".equals(code)) {
			company = "甘泉香港";
		} else if ("UO".equals(code)) {
			company = "香港快运航空";
		} else if ("LD".equals(code)) {
			company = "香港华民航空";
		} else if ("CI".equals(code)) {
			company = "中华航空";
		} else if ("BR".equals(code)) {
			company = "长荣航空";
		} else if ("GE".equals(code)) {
			company = "复兴航空运输";
		} else if ("EF".equals(code)) {
			company = "远东航空";
		} else if ("AE".equals(code)) {
			company = "华信航空";
		} else if ("B7".equals(code)) {
			company = "立荣航空";
		} else if ("HY".equals(code)) {
			company = "中国航空货运";
		} else if ("Y8".equals(code)) {
			company = "扬子江快运航空";
		} else if ("F4".equals(code)) {
			company = "上海国际货运航空";
		} else if ("J5".equals(code)) {
			company = "东海航空";
		} else if ("OQ".equals(code)) {
			company = "重庆航空";
		} else if ("TV".equals(code)) {
			company = "西藏航空";
		} else if ("EU".equals(code)) {
			company = "成都航空";
		} else if ("NS".equals(code)) {
			company = "河北航空";
		} else if ("GY".equals(code)) {
			company = "多彩航空";
		} else if ("JR".equals(code)) {
			company = "幸福航空";
		} else if ("KY".equals(code)) {
			company = "昆明航空";
		} else if ("QW".equals(code)) {
			company = "青岛航空";
		} else if ("UQ".equals(code)) {
			company = "乌鲁木齐航空";
		} else if ("YI".equals(code)) {
			company = "英安航空";
		} else if ("FU".equals(code)) {
			company = "福州航空";
		} else if ("AQ".equals(code)) {
			company = "九元航空";
		} else if ("DR".equals(code)) {
			company = "瑞丽航空";
		} else if ("GJ".equals(code)) {
			company = "长龙航空";
		} else if ("GX".equals(code)) {
			company = "北部湾航空";
		} else {
			// Unmatched codes pass through unchanged: "XX" returns "XX", and null returns null.
			// Callers that need a real name must check the result against the input.
			company = code;
		}
		// The result is the input code or one of the fixed names above, never the empty initial
		// value.
		return company;
	}
	
}
