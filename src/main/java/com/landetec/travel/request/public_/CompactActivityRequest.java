/*
 * Fetches agreement content from the server and reports it back through the inherited icall
 * callback. One MessageBean, tagged with the caller's tag, is shared by both Volley listeners. The
 * success listener copies the response's code into state and, for code "0", parses data into a
 * CompactBean; the error listener sets state to "-1".
 */
package com.landetec.travel.request.public_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.bean.CompactBean;
import com.landetec.travel.request.RequestUrl;

import java.util.Map;

public class CompactActivityRequest extends BaseRequest{
	
	
	/**
	 * 获取协议内容
	 * @param parme
	 * @param tag
	 */
	public static void getCompact(Map<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.COMPACT, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) { // 获取数据成功
					String data = JsonUtils.getJsonStr(response, "data");
					// A response with code "0" but no data field leaves obj null, so callers must
					// check obj as well as state.
					if (data != null) {
						CompactBean bean = JsonUtils.fromJson(data, CompactBean.class);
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

}
