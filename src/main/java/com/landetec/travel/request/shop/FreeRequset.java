/*
 * Sends free-travel requests and reports each outcome to icall through a new MessageBean carrying
 * the caller's tag. Four methods go through Volley via executeString: the list and details calls
 * put raw JSON strings in obj on code "0", while the interest add and remove calls report only the
 * code. submitComment instead builds a RequestParams from the map and posts it with a new
 * AsyncHttpClient, which sends the image entry as a file part. Both paths use "-1" as state on
 * failure.
 */
package com.landetec.travel.request.shop;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.landetec.travel.request.RequestUrl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

/**
 * Each call uses its own bean, which its callbacks read when the response
 * arrives.
 */
public class FreeRequset extends BaseRequest {

	
	/**
	 * 获取自由行列表
	 */
	public static void getFreeList(Map<String, String> param ,String tag,String page) {
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		// page is appended straight to FREE_LIST with no separator: page "3" gives FREE_LIST
		// followed by 3.
		executeString(RequestUrl.FREE_LIST + page, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("获取自由行列表", response);
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					String data  = JsonUtils.getJsonStr(response, "data");
					if(data != null){
						// obj is the listData value nested in data, still a JSON string, not the
						// whole data object.
						msgInfo.obj = JsonUtils.getJsonStr(data, "listData");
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
	 * 获取自由行详情
	 */
	public static void getFreeDetails(Map<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		executeString(RequestUrl.FREE_DETAILS, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("获取自由行详情", response);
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
	 * 自由行详情-添加感兴趣
	 */
	public static void FreeInterest(Map<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		executeString(RequestUrl.FREE_DETAILS_INTEREST, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("自由行详情-添加感兴趣", response);
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				// Success and failure differ only in state; obj is never set by either callback
				// here.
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
	 * 自由行详情-取消感兴趣
	 */
	public static void FreeInterestDel(Map<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		executeString(RequestUrl.FREE_DETAILS_INTEREST_DEL, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("自由行详情-取消感兴趣", response);
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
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
	 * 提交评论
	 */
	public static void  submitComment(Map<String, String> param ,String tag){
		final MessageBean msgInfo = new MessageBean();	
		msgInfo.tag = tag;
		AsyncHttpClient client;
		RequestParams params = new RequestParams();
		Iterator<Map.Entry<String,String>> iter = param.entrySet().iterator();
		while (iter.hasNext()) {
			// Each map entry becomes one request parameter under the same key, and a null value is
			// sent as an empty string.
			Map.Entry entry = iter.next();
			String key = entry.getKey().toString();
			// "image" 的值是本地文件路径，作为文件上传
			if(key.equals("image")){
				if(entry.getValue() != null){
					try {
						// RequestParams.put with a File throws FileNotFoundException when the path
						// does not exist; the catch only prints the trace, so the image key is
						// dropped and the other fields are still posted.
						File file = new File((String) entry.getValue());
						params.put(key, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					params.put(key, "");
				}
			}else{
				if(entry.getValue() != null){
					String v = entry.getValue().toString();
					params.put(key, v);
				}else{
					params.put(key, "");
				}
			}
		}
		String url = RequestUrl.COMMENT_SUBMIT;
		// A new client is made for each call, so no client instance is shared between comments.
		client = new AsyncHttpClient();
		client.post(url,  params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset before the code is read
				// from it.
				String result = new String(responseBody);
				Log.e("提交评论", result);
				String code = JsonUtils.getJsonStr(result, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					
				}
				icall.onResponse(msgInfo);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				// onFailure covers both network errors and non-2xx statuses; all become state "-1"
				// and the status code is not passed on.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
				
			}
			
		});
		
	}
	
	
}
