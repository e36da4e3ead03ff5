/*
 * Wraps the activity and city endpoints. Each static method builds a MessageBean holding the
 * caller's tag, sends the params to one RequestUrl endpoint, and reports back through the icall
 * callback inherited from BaseRequest, which all of them share. Seven methods send through
 * executeString with Volley listeners. setActivitySub instead builds a multipart body and posts it
 * with AsyncHttpClient so that local image files can be uploaded. In every path the reply's "code"
 * field becomes msgInfo.state and a transport error becomes "-1", and any payload a method
 * extracts lands in obj or cityBean, so a listener on icall reads the tag to see which request a
 * reply answers.
 */
package com.landetec.travel.request.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.landetec.travel.bean.AllCityBean;
import com.landetec.travel.request.RequestUrl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * ClassName: ActivityRequest<br/>
 * Function: 活动接口<br/>
 * 
 */
public class ActivityRequest extends BaseRequest {

	
		
		//获取活动列表
		public static void getActivityList(Map<String, String> params,
				final String tag) {
			// A fresh bean per call, declared final so both anonymous listeners below fill in the
			// same instance.
			final MessageBean msgInfo = new MessageBean();
			msgInfo.tag = tag;
			executeString(RequestUrl.ACTIVITY_LIST, params, tag,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							// If getJsonStr yields null for code, the "0" test below fails and obj
							// stays unset, but the callback still fires, carrying a null state.
							String state = JsonUtils.getJsonStr(arg0, "code");
							msgInfo.state = state;
							if (null != state && "0".equals(state)) {
								String data = JsonUtils.getJsonStr(arg0,
										"data");
								if (null != data) {
									// Unlike the other methods here, this stores the whole
									// response text rather than only the data field, so the
									// consumer must pick data out itself.
									msgInfo.obj = arg0;
								}
							}
							// Runs for every reply that reaches this listener, whatever its code,
							// so the consumer has to check state before reading obj.
							icall.onResponse(msgInfo);
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// "-1" marks a Volley error, as opposed to a code read from a reply.
							msgInfo.state = "-1";
							icall.onResponse(msgInfo);
						}
					});
		}
		
		//获取活动详情
			public static void getActivityDetail(Map<String, String> params,
					final String tag) {
				final MessageBean msgInfo = new MessageBean();
				msgInfo.tag = tag;
				executeString(RequestUrl.ACTIVITY_DETAILS, params, tag,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								String state = JsonUtils.getJsonStr(arg0, "code");
								msgInfo.state = state;
								if (null != state && "0".equals(state)) {
									String data = JsonUtils.getJsonStr(arg0,
											"data");
									if (null != data) {
										// Only the data field's text is kept; decoding it is left
										// to the listener.
										msgInfo.obj = JsonUtils.getJsonStr(arg0,
												"data");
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
			
			//获取关联的活动
		public static void getActivityCorrelation(Map<String, String> params,
					final String tag) {
				final MessageBean msgInfo = new MessageBean();
				msgInfo.tag = tag;
				executeString(RequestUrl.ACTIVITY_CORRELATION, params, tag,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								String state = JsonUtils.getJsonStr(arg0, "code");
								msgInfo.state = state;
								if (null != state && "0".equals(state)) {
									String data = JsonUtils.getJsonStr(arg0,
											"data");
									if (null != data) {
										msgInfo.obj = JsonUtils.getJsonStr(arg0,
												"data");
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
	
	//对活动感兴趣
			public static void setDetailInterest(Map<String, String> params,
					final String tag) {
				final MessageBean msgInfo = new MessageBean();
				msgInfo.tag = tag;
				executeString(RequestUrl.ACTIVITY_DETAILS_INTEREST, params, tag,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								Log.e("对活动感兴趣", arg0);
								String state = JsonUtils.getJsonStr(arg0, "code");
								msgInfo.state = state;
								if (null != state && "0".equals(state)) {
									String data = JsonUtils.getJsonStr(arg0,
											"data");
									if (null != data) {
										msgInfo.obj = JsonUtils.getJsonStr(arg0,
												"data");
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
			
			
			//取消对活动感兴趣
			public static void setDetailDel(Map<String, String> params,
					final String tag) {
				final MessageBean msgInfo = new MessageBean();
				msgInfo.tag = tag;
				// Same parsing as setDetailInterest; only the endpoint differs.
				executeString(RequestUrl.ACTIVITY_DETAILS_INTEREST_DEL, params, tag,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								Log.e("取消对活动感兴趣", arg0);
								String state = JsonUtils.getJsonStr(arg0, "code");
								msgInfo.state = state;
								if (null != state && "0".equals(state)) {
									String data = JsonUtils.getJsonStr(arg0,
											"data");
									if (null != data) {
										msgInfo.obj = JsonUtils.getJsonStr(arg0,
												"data");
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
			
			//获取城市列表
			public static void getCityList(Map<String, String> params,
					final String tag) {
				final MessageBean msgInfo = new MessageBean();
				msgInfo.tag = tag;
				executeString(RequestUrl.ALL_CITY_LIST, params, tag,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String result) {
								
								String state = JsonUtils.getJsonStr(result, "code");
								msgInfo.state = state;
								if (null != state && "0".equals(state)) {
									String data = JsonUtils.getJsonStr(result,
											"data");
									// The length test drops empty containers: a data value of "{}"
									// or "[]" has length 2, so cityBean stays unset while state is
									// still "0".
									if (null != data&& data.length()>2) {
										Gson gson=new Gson();
										String allCity = JsonUtils.getJsonStr(data,
												"allCity");
										String hotCity = JsonUtils.getJsonStr(data,
												"hotCity");
										// When either field reads as the text false, Gson is not
										// run and cityBean stays unset; both must hold something
										// else before data is mapped.
										if( !"false".equals(allCity) && !"false".equals(hotCity) ){
											// Gson maps the whole data object onto AllCityBean,
											// not only the two fields checked above.
											AllCityBean cityBean = gson.fromJson(data, AllCityBean.class);
											if(cityBean!=null){
												msgInfo.cityBean=cityBean;
											}
										}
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
	
			//提交活动
			public static void setActivitySub(Map<String, String> arg,
					final String tag) {
				final MessageBean msgInfo = new MessageBean();
				msgInfo.tag = tag;
				// RequestParams lets text fields and File parts travel in one multipart POST body.
				RequestParams params = new RequestParams();
				Set<Map.Entry<String, String>> sets = arg.entrySet();
				Iterator<Map.Entry<String, String>> iter = sets.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String key = entry.getKey().toString();
					// These keys carry local file paths and are uploaded as files. Every
					// other key is sent as plain text.
					if (key.equals("image")||key.equals("introduction_image[0]")||key.equals("introduction_image[1]")||key.equals("introduction_image[2]")||key.equals("introduction_image[3]") ) {
						if (entry.getValue()!= null) {
							File file;
							try {
								file = new File(entry.getValue().toString());
								// RequestParams.put with a File declares FileNotFoundException; if
								// it is thrown, this key is left out of the body and the loop goes
								// on with the next entry.
								params.put(key, file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}else{
							// A null image path is still sent, as an empty text field, so the key
							// is present in the body.
							params.put(key, "");
						}
					} else {
						if (entry.getValue() != null) {
							String value = entry.getValue().toString();
							params.put(key, value);
						}else{
							// Null text values likewise become empty strings rather than being
							// dropped.
							params.put(key,"");
						}
					}
				}
				
				String url = RequestUrl.ACTIVITY_SUNBMIT;
				// A new client per submission; the reply arrives through this handler, not through
				// the Volley listeners the other methods use.
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						msgInfo.state = "-1";
						icall.onResponse(msgInfo);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

						// The reply bytes are decoded with the platform default charset.
						String result = new String(arg2);
						Log.e("发布活动返回数据", result);

						String state = JsonUtils.getJsonStr(result, "code");
						msgInfo.state = state;
						if (null != state && "0".equals(state)) {
							
						}
						// A submission reports only state; obj is never set, whatever the code.
						icall.onResponse(msgInfo);

					}
				});
			}
			
			//删除活动
			public static void delActivity(Map<String, String> params,
					final String tag) {
				final MessageBean msgInfo = new MessageBean();
				msgInfo.tag = tag;
				executeString(RequestUrl.DEL_ACTIVITY, params, tag,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String result) {
								// Deletion passes on the code alone, with no "0" test and no data
								// read, so the consumer interprets state itself.
								String state = JsonUtils.getJsonStr(result, "code");
								msgInfo.state = state;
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
