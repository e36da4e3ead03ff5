/*
 * Requests hotel lists and details through BaseRequest.executeString, copying the caller's tag
 * into a MessageBean, setting state from the reply's code field (or "-1" on a Volley error) and
 * delivering the bean to the shared icall callback.
 */
package com.landetec.travel.request.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.request.RequestUrl;

import java.util.Map;

/**
 * ClassName: HotelActivityRequest<br/>
 * Function: 精选活动-酒店活动相关接口<br/>
 * 
 */
public class HotelActivityRequest extends BaseRequest {

	// 获取酒店列表
	public static void getHotelList(Map<String, String> params,
			final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GETHOTEL_LIST_URL, params, tag,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						String state = JsonUtils.getJsonStr(arg0, "code");
						msgInfo.state = state;
						if (null != state && "0".equals(state)) {
							String data = JsonUtils.getJsonStr(arg0, "data");
							Log.e("aaaa", "获取酒店列表"+arg0);
							// The length test skips an empty "{}" or "[]" data field (length 2),
							// so obj stays unset though state is "0".
							if (null != data && data.length()>2) {
									msgInfo.obj = data;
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

	// 获取酒店详情
		public static void getHotelDetail(Map<String, String> params,
				final String tag) {
			final MessageBean msgInfo = new MessageBean();
			msgInfo.tag = tag;
			executeString(RequestUrl.GETHOTEL_DETAIL_URL, params, tag,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							String state = JsonUtils.getJsonStr(arg0, "code");
							msgInfo.state = state;
							if (null != state && "0".equals(state)) {
								String data = JsonUtils.getJsonStr(arg0, "data");
								if (null != data && data.length()>2 ) {
									Log.i("aaaa", "GETHOTEL_DETAIL:"+arg0);
									// Here obj carries the parsed Map rather than the data text,
									// so a consumer of this tag must cast it as a Map; obj stays
									// unset when getMap returns null.
									Map<String, Object> hotelDetailMap= JsonUtils.getMap(data);
									if(hotelDetailMap!=null){
										msgInfo.obj=hotelDetailMap;
									}
								}
							}
							icall.onResponse(msgInfo);
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// "-1" marks a Volley error rather than a server code.
							msgInfo.state = "-1";
							icall.onResponse(msgInfo);
						}
					});
		}


}
