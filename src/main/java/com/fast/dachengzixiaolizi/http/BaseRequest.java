/*
 * Every request goes through one static Volley queue and is sent as a POST with the form
 * parameters that getParams returns. init must run before the first executeString, or queue is
 * still null.
 */
package com.fast.dachengzixiaolizi.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;

import java.util.Map;

/**
 * 网络请求的基类: 以表单 POST 发送, 结果交给最后一个 setIcall 的界面
 */
public class BaseRequest {

	/**
	 * Static and replaced by each setIcall, so it holds only the most recently registered
	 * callback.
	 */
	protected static IHttpCall icall;

	private static RequestQueue queue;

	public static void init(Context context) {
		// The application context keeps the queue from holding on to an Activity.
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/** The app's one Volley queue, also used by screens that build their own requests. */
	public static RequestQueue getQueue() {
		return queue;
	}

	public static void setIcall(IHttpCall call) {
		icall = call;
	}

	protected static void executeString(String url, final Map<String, String> params, String tag,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		// The tag lets the queue cancel a group of requests with cancelAll(tag).
		request.setTag(tag);
		queue.add(request);
	}

	/** 不带参数的请求 */
	protected static void executeString(String url, String tag, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		executeString(url, null, tag, listener, errorListener);
	}
}
