/*
 * Submits a ticket order through BaseRequest.executeString and reports through icall, with state
 * taken from the reply's code field and "-1" on a Volley error.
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

public class TicketRequest extends BaseRequest {

		//上传门票订单
		public static void UpTicketOrder(Map<String, String> params,
				final String tag) {
			final MessageBean msgInfo = new MessageBean();
			msgInfo.tag = tag;
			executeString(RequestUrl.PAY_INQUANKUAN, params, tag,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							Log.e("aaaa", "//arg0:"+arg0);
							String state = JsonUtils.getJsonStr(arg0, "code");
							msgInfo.state = state;
							// A null state also fails this test and takes the else branch.
							if ("0".equals(state)) {
								String data = JsonUtils.getJsonStr(arg0,
										"data");
								if (null != data&& data.length()>2) {
										msgInfo.obj = data;
								}
							} else {
								// For any code other than "0", obj carries the reply's desc text;
								// with "0", obj holds data, or stays unset when data is two
								// characters or fewer.
								String desc = JsonUtils.getJsonStr(arg0, "desc");
								msgInfo.obj = desc;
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
