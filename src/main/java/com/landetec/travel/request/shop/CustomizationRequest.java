/*
 * Sends the custom-tour requests through BaseRequest.executeString and turns each reply into a
 * MessageBean handed to icall. Every method builds a fresh bean carrying the caller's tag, then
 * one of two callbacks fills it: the listener copies the reply's code into state and, for code
 * "0", puts a raw JSON string in obj, while the error listener sets state to "-1". The receiver
 * has to check state before obj, since obj is filled only on success and only by three of the four
 * methods.
 */
package com.landetec.travel.request.shop;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.request.RequestUrl;

import java.util.Map;

/**
 *定制游
 */
public class CustomizationRequest extends BaseRequest {

	
	/**
	 * 定制游列表
	 */
	public static void getCusList(Map<String, String> param ,String tag) {
		// The bean is final because both anonymous callbacks capture it; a new one is made per
		// call, so separate requests never share a result object.
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		executeString(RequestUrl.CUS_LIST, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("获取定制列表", response);
				// state takes the raw code even when it is null or non-zero, so the receiver sees
				// the server's own code.
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					String data  = JsonUtils.getJsonStr(response, "data");
					if(data != null){
						// obj holds the data value as an unparsed JSON string, not a bean; turning
						// it into objects is left to the receiver.
						msgInfo.obj = JsonUtils.getJsonStr(response, "data");
					}

				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error gives state "-1" with obj left at the bean's initial value.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	
	
	/**
	 * 定制游详情
	 */
	public static void getCusDetails(Map<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		executeString(RequestUrl.CUS_DETAILS, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("获取定制详情", response);
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					String data  = JsonUtils.getJsonStr(response, "data");
					if(data != null){
						// Here obj is the content field nested inside data, read from the data
						// string rather than from the whole response.
						msgInfo.obj = JsonUtils.getJsonStr(data, "content");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	
	
	/**
	 * 定制活动
	 */
	public static void cusActivity(Map<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		executeString(RequestUrl.CUS_ACTIVITY, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("定制活动", response);
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					String data  = JsonUtils.getJsonStr(response, "data");
					if(data != null){
						msgInfo.obj = JsonUtils.getJsonStr(response, "data");
					}

				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	
	
	/**
	 * 定制活动报名
	 */
	public static void cusEnroll(Map<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		executeString(RequestUrl.CUS_ENROLL, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("定制活动报名", response);
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					// Only state reaches the receiver for enrollment; the data value read on
					// success is not stored in obj.
					JsonUtils.getJsonStr(response, "data");
				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	
}
