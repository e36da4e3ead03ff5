/*
 * Issues the credit, region-list and application requests through executeString. Each method
 * builds one MessageBean tagged with the caller's tag and hands it to the shared icall callback
 * from both the success and the error listener. Each success listener logs the raw response and
 * copies the server "code" into state. On "0" with a non-null data field, it stores the data field
 * as a string in obj. Volley errors set state to "-1", and only submitCredit also fills obj on a
 * non-zero code, using the server's desc text.
 */
package com.landetec.travel.request.mine;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.request.RequestUrl;

import java.util.Map;

/**
 * 个人中心的一些项目
 * 
 */

public class CreditRequest extends BaseRequest{

	
	/**
	 * 获取当前的资质状态
	 * @param param 发送的参数
	 * @param tag activity
	 */
	public static void getCreditType(Map<String, String> param,final String tag){
		// The bean is created before the request so that whichever listener runs later fills this
		// same object.
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_CREDIT, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Log.e prints the full response at error level on every successful reply.
				Log.e("获取个人授信状态", response);
				// state keeps whatever code the server sent, including non-zero values, so callers
				// can branch on it.
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				// Only code "0" fills obj; for example, code "1" leaves obj untouched and the
				// caller sees only state.
				if(state != null && "0".equals(state)){
					if(JsonUtils.getJsonStr(response, "data") != null){
						// obj receives the data field as a string, not the full response, and the
						// field is looked up twice.
						msgInfo.obj = JsonUtils.getJsonStr(response, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley errors never reach the caller; -1 in state is the only signal.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	/**
	 * v2和v3直接升级申请接口
	 * @param param 发送参数
	 */
	public static void setCreditV(Map<String, String> param,final String tag){
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Same shape as getCreditType; only the URL and log label change.
		executeString(RequestUrl.CREDIT_SUBMIT, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("v2/v3直接升级申请", response);
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				if(state != null && "0".equals(state)){
					if(JsonUtils.getJsonStr(response, "data") != null){
						msgInfo.obj = JsonUtils.getJsonStr(response, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	/**
	 * 获取所有省份列表
	 * @param param
	 * @param tag
	 */
	public static void getProvince(Map<String, String> param,final String tag){
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// The province, city and district lookups differ only in URL and log label; whatever
		// narrows the list comes from param.
		executeString(RequestUrl.GET_PROVINCE, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("获取所有省份列表", response);
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				if(state != null && "0".equals(state)){
					if(JsonUtils.getJsonStr(response, "data") != null){
						msgInfo.obj = JsonUtils.getJsonStr(response, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	/**
	 * 获取所有市区列表
	 * @param param
	 * @param tag
	 */
	public static void getCity(Map<String, String> param,final String tag){
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_CITY, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("获取所有市区列表", response);
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				if(state != null && "0".equals(state)){
					if(JsonUtils.getJsonStr(response, "data") != null){
						msgInfo.obj = JsonUtils.getJsonStr(response, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	/**
	 * 获取所有学校列表
	 * @param param
	 * @param tag
	 */
	public static void getDistrict(Map<String, String> param,final String tag){
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_DISTRICT, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("获取所有学校列表", response);
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				if(state != null && "0".equals(state)){
					if(JsonUtils.getJsonStr(response, "data") != null){
						msgInfo.obj = JsonUtils.getJsonStr(response, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	
	/**
	 * 提交V2,V3的申请
	 * @param param
	 * @param tag
	 */
	public static void submitV(Map<String, String> param,final String tag){
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Unlike submitCredit, this method ignores desc when the code is non-zero.
		executeString(RequestUrl.SUBMIT_CREDIT_V, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("提交申请信息", response);
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				if(state != null && "0".equals(state)){
					if(JsonUtils.getJsonStr(response, "data") != null){
						msgInfo.obj = JsonUtils.getJsonStr(response, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	/**
	 * 提交v1的申请
	 * @param param
	 * @param tag
	 */
	public static void submitCredit(Map<String, String> param,final String tag){
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.SUBMIT_CREDIT, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("提交V1申请信息", response);
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				
				// A null code, for example a body without a code field, leaves state null and obj
				// untouched.
				if(state != null){
					if("0".equals(state)){
						if(JsonUtils.getJsonStr(response, "data") != null){
							msgInfo.obj = JsonUtils.getJsonStr(response, "data");
						}
					}else{
						// On any non-zero code, obj holds the server's desc text so the caller can
						// display it; this is null if desc is absent.
						String desc = JsonUtils.getJsonStr(response, "desc");
					    msgInfo.obj = desc;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// As in the other methods, obj stays unset on a network error.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	
	
}
