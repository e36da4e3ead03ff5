/*
 * Builds the request signature from the given table and returns an MD5 string.
 */
package com.landetec.travel.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * XML接口请求头的数字签名：除accountKey外的各项按key排序拼成 key=value&key=value，
 * 末尾接上accountKey后取MD5
 */
public class CreateSignature {

	public static String createDigitalSign(Hashtable<String, String> ht) throws Exception {
		List<String> keys = new ArrayList<String>(ht.keySet());
		// accountKey is left out of the sorted pairs and added only at the end.
		keys.remove("accountKey");
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(key).append("=").append(ht.get(key));
		}
		// Example: {b=2, a=1, accountKey=K} gives "a=1&b=2K", which is then hashed.
		sb.append(ht.get("accountKey"));
		return MD5Util.md5(sb.toString());
	}
}
