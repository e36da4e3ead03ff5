/*
 * Volley request whose result is the whole response body decoded as UTF-8, delivered to the
 * listener given to the constructor.
 */
package com.landetec.travel.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * 按UTF-8解码回复的StringRequest（服务器不带charset时Volley默认按ISO-8859-1解码，中文会乱码）
 */
public class MyStringRequest extends StringRequest {

	public MyStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Any charset named in the response headers is ignored; the bytes are always read as
		// UTF-8.
		String parsed = new String(response.data, Charset.forName("UTF-8"));
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
