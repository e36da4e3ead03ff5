/*
 * Both values are public non-final statics, so any code can reassign them and every later reader
 * sees the change.
 */
package com.cyleza.dao;

/**
 * 机票接口的代理商编码和签名密钥。Every flight request sends agencyCode and signs its
 * parameters with MD5Code appended; these are this program's own values, not a supplier's.
 */
public class CommonData {
	public static String agencyCode = "travelapp";
	public static String MD5Code = "travelapp-sign";
}
