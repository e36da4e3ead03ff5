/*
 * Wraps the account endpoints: registration code, registration submit with an avatar, login,
 * password-recovery code and password reset. Each method creates one MessageBean carrying the
 * caller's tag and starts an asynchronous request. Its success or failure callback fills state
 * with the server's code, or "-1" on a transport error, and hands the bean to icall.onResponse.
 * Most calls go through the inherited executeString. registEditMsg instead builds RequestParams
 * and posts with AsyncHttpClient so the image file can be attached.
 */
package com.landetec.travel.request.public_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.landetec.travel.bean.RegistrBean;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.RequestUrl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

public class LoginAndRegist extends BaseRequest {

	/**
	 * 注册发送验证码
	 * @param parme
	 * @param tag
	 */
	public static void registSendCode(Map<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.REGIST_SEND_CODE, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) { // 发送验证码成功
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null) {
						RegistrBean bean = JsonUtils.fromJson(data, RegistrBean.class);
						msgInfo.obj = bean;
					}
				}else if("1".equals(code)){ // 请求失败
					msgInfo.obj = JsonUtils.getJsonStr(response, "desc");
				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Network or HTTP errors surface to the caller as state "-1" with obj left null.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
		
	}
	
	/**
	 * 注册确认提交信息
	 * @param parme
	 * @param userfaceFile 头像
	 * @param tag
	 */
	public static void registEditMsg(HashMap<String, String> parme, File userfaceFile,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		// Copies every map entry into the request params; a null value is sent as an empty string
		// rather than dropped, so the key still reaches the server.
		RequestParams param = new RequestParams();
		Iterator<Map.Entry<String, String>> iter = parme.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			String key = entry.getKey().toString();
			if(entry.getValue()!=null){
				String val = entry.getValue().toString();
				param.put(key, val);
			}else{
				param.put(key, "");
			}
	    } 
		try {
			// The avatar is added under the field name "image"; if the file cannot be opened, the
			// exception is printed and the post still proceeds.
			param.put("image", userfaceFile);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// 进到接口中
		final String url = RequestUrl.REGIST_SURE;
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, param, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body bytes are decoded with the platform default charset. Unlike the other
				// methods, success puts the raw data string in obj, and every non-zero code puts
				// desc there, not just code "1".
				String result = new String(arg2);
				String code = JsonUtils.getJsonStr(result, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(result, "data");
					msgInfo.obj = data;
				}else{
					String desc = JsonUtils.getJsonStr(result, "desc");
					msgInfo.obj = desc;
				}
				icall.onResponse(msgInfo);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
		
	}
	
	/**
	 * 登录
	 * @param parme
	 * @param tag
	 */
	public static void login(HashMap<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.LOGIN, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) { // 登录成功
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null) {
						UserBean bean = JsonUtils.fromJson(data, UserBean.class);
						msgInfo.obj = bean;
					}
				}else if("1".equals(code)){ // 请求失败
					String data = JsonUtils.getJsonStr(response, "desc");
					msgInfo.obj = data;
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
	 * 找回密码发送验证码
	 * @param parme
	 * @param tag
	 */
	public static void founSendCode(HashMap<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.FOUND_SEND_CODE, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) { // 发送验证码成功
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null) {
						RegistrBean bean = JsonUtils.fromJson(data, RegistrBean.class);
						msgInfo.obj = bean;
					}
				}else if("1".equals(code)){ // 请求失败
					msgInfo.obj = JsonUtils.getJsonStr(response, "desc");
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
	 * 忘记密码
	 * @param parme
	 * @param tag
	 */
	public static void founPassword(HashMap<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.FOUND_PASSWORD, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				// Only the code is reported; obj stays null whatever the server returns.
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
