/*
 * Requests payment data: full and instalment payment details, a WeChat payment payload, and a
 * check of whether instalments may be used. Every method follows one pattern: a fresh MessageBean
 * tagged by the caller and an executeString call. The response code is copied into state, and on
 * success the data field is parsed into a bean. icall.onResponse is called from both the success
 * listener and the Volley error listener, the latter with state "-1".
 */
package com.landetec.travel.request.public_;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.bean.FenDesc;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.bean.WeiXinBean;
import com.landetec.travel.request.RequestUrl;

import java.util.HashMap;
import java.util.Map;

public class OrderRequest extends BaseRequest{

	/**
	 * 全款支付
	 * @param parme 
	 * @param tag
	 */
	public static void fullPayRequest(Map<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.PAY_INQUANKUAN, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				// Logs the whole raw response at error level before parsing.
				Log.e("支付", response);
				msgInfo.state = code;
				if ("0".equals(code)) { // 请求成功
					String data = JsonUtils.getJsonStr(response, "data");
					// The length check skips bodies of two characters or fewer; for example data
					// "{}" has length 2, so no PayDesc is built and obj stays null even though
					// state is "0".
					if (data != null&& data.length()>2) {
						PayDesc bean = JsonUtils.fromJson(data, PayDesc.class);
						msgInfo.obj = bean;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
		
	}
	
	/**
	 * 分期付款
	 * @param parme
	 * @param tag
	 */
	public static void fenqiPayRequest(Map<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.PAY_INQUANKUAN, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) { // 请求成功
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null&& data.length()>2) {
						PayDesc bean = JsonUtils.fromJson(data, PayDesc.class);
						msgInfo.obj = bean;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
		
	}
	
	/**
	 * 微信支付
	 * @param parme
	 * @param tag
	 */
	public static void getWeiXin(Map<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.PAY_WEIXIN, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) { // 请求成功
					String data = JsonUtils.getJsonStr(response, "data");
					// Same two-character guard as the payment calls, here before building a
					// WeiXinBean.
					if (data != null&& data.length()>2) {
						WeiXinBean bean = JsonUtils.fromJson(data, WeiXinBean.class);
						msgInfo.obj = bean;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
		
	}
	
	/**
	 * 分期使用，先验证是否可以使用
	 * @param parme
	 * @param tag
	 */
	public static void yanzhengFenRequest(HashMap<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.YAN_FENQI, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				// Unlike the other methods, data is parsed into FenDesc whatever the code, so obj
				// may be set even when state is not "0".
				String data = JsonUtils.getJsonStr(response, "data");
				if (data != null) {
					FenDesc desv = JsonUtils.fromJson(data, FenDesc.class);
					msgInfo.obj = desv;
				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
		
	}
}
