/*
 * Sends two requests through the inherited executeString helper and reports every outcome, success
 * or failure, to the shared icall callback as a MessageBean carrying the caller's tag. A server
 * code of "0" with a non-null data field stores the whole raw response in obj. Other codes pass
 * through in state with obj left unset.
 */
package com.landetec.travel.request.message;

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
 * 消息
 * 
 */
public class MessageRequest extends BaseRequest{

	
	/**
	 *  获取用户联系人列表
	 * @param param
	 * @param tag
	 */
	public static void getLinkList(Map<String, String> param,final String tag){
		// A fresh bean per call is captured by both listeners, so the tag stays paired with this
		// request's result.
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_LINK_LIST, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("获取用户联系人列表", response);
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				if(state != null && "0".equals(state)){
					if(JsonUtils.getJsonStr(response, "data") != null){
						// Unlike the credit requests, the entire response string is kept, not just
						// data, so callers parse data themselves.
						msgInfo.obj = response;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport failures report -1; the VolleyError itself is not passed on.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	
	/**
	 * 获取融云token
	 * @param param
	 * @param tag
	 */
	public static void getRongToken(Map<String, String> param,final String tag ){
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_RONG_TOKEN, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String state = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = state;
				if(state != null && "0".equals(state)){
					if(JsonUtils.getJsonStr(response, "data") != null){
						msgInfo.obj = response;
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
}
