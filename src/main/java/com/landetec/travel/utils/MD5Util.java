/*
 * Returns the MD5 string of the text and turns the checked NoSuchAlgorithmException into an
 * unchecked IllegalStateException.
 */
package com.landetec.travel.utils;

import com.cyleza.utils.MD5;

import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（32位小写十六进制），由com.cyleza.utils.MD5计算
 */
public class MD5Util {

	public static String md5(String text) {
		try {
			return MD5.getMD5(text);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
