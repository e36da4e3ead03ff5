/*
 * Fetches the content needed for sharing and delivers it through icall.onResponse inside a
 * MessageBean tagged with the caller's tag. The Volley success listener copies the code into state
 * and fills obj with a ShareDescBean for code "0" or with the desc string for code "1". The error
 * listener reports state "-1".
 */
package com.landetec.travel.request.public_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.bean.ShareDescBean;
import com.landetec.travel.request.RequestUrl;

import java.util.Map;

/**
 * 分享获取数据接口
 */
public class ShareRequest extends BaseRequest{

	/**
	 * 获取分享所需内容
	 * @param parme
	 * @param tag
	 */
	public static void requestShare(Map<String, String> parme, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_SHARE, parme, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) { // 获取成功
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null) {
						ShareDescBean bean = JsonUtils.fromJson(data, ShareDescBean.class);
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
}
