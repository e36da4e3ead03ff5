/*
 * Requests the same-city group-tour list and passes the parsed TravleTuan, with the server's code
 * and the caller's tag, to icall in a fresh MessageBean; Volley errors give state "-1".
 */
package com.landetec.travel.request.shop;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.request.RequestUrl;

import java.util.Map;

/**
 * 同城拼团
 */
public class PinTuanRequest extends BaseRequest {

	/**
	 * The URL is copied from RequestUrl when the class is initialised; the field is not final, so
	 * assigning it changes the target of every later call.
	 */
	static String pintuan_list = RequestUrl.GET_CITYPINTUAN_LIST;
	
	/**
	 * 获取城市拼团列表
	 */
	
	public static void getCityPintuanList(Map<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		executeString(pintuan_list, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					// Any non-null data is parsed here, "[]" or "{}" included, and obj is set only
					// if fromJson returns a bean.
					if (data != null ) {
						TravleTuan tuanBean = JsonUtils.fromJson(data, TravleTuan.class);
						if (tuanBean != null) {
							msgInfo.obj = tuanBean;
						}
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
	
	
	
	
}
