/*
 * Whole-string regex checks for mobile number, email and ID number formats, and a null argument
 * always returns false. For example 13812345678 passes, while 12812345678 fails because the second
 * digit must be 3 to 9.
 */
package com.fast.dachengzixiaolizi.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtils {

	/** 手机号：1开头的11位数字 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** 邮箱 */
	public static boolean isEmaileTrue(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 身份证号：15位数字，或17位数字加一位数字或X */
	public static boolean isNumTrue(String idCard) {
		return idCard != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", idCard);
	}
}
