/*
 * Format checks that test only the shape of a number, plus the check digit for 18-digit IDs; each
 * returns false on null instead of throwing.
 */
package com.cyleza.utils;

/**
 * 证件号码和手机号格式校验。
 */
public class VerificationTools {
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11: a remainder of 0 needs a final "1", and a remainder of 2
	 * needs "X" (a lower-case x is upper-cased before comparing).
	 */
	private static final String CHECK = "10X98765432";

	/** 18 位身份证号：17 位数字加校验位（数字或 X）。 */
	public static boolean identityVerification(String id) {
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHT[i];
		}
		return CHECK.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** 护照：5 到 17 位字母或数字。 */
	public static boolean passVerification(String no) {
		return no != null && no.matches("[A-Za-z0-9]{5,17}");
	}

	/** 台胞证（8 或 10 位数字）及港澳通行证、回乡证（H/M/C 开头加 8 或 10 位数字）。 */
	public static boolean taiVerification(String no) {
		// The leading letter is optional, so "12345678" and "H1234567890" both pass.
		return no != null && no.matches("[HMChmc]?\\d{8}(\\d{2})?");
	}

	/** 军官证、士兵证，如 "南字第1234567号"。 */
	public static boolean junVerification(String no) {
		return no != null && no.matches("[\\u4e00-\\u9fa5]{1,2}字第\\d{4,8}号");
	}

	/** 11 位手机号。 */
	public static boolean phoneVerification(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
