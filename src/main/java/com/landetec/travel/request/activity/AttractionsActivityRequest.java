/*
 * Fetches scenic-area lists, details and ticket types in two ways. getAttractionList and
 * getAttractionDetail send through BaseRequest.executeString and report via icall, taking state
 * from the reply's code field, or "-1" on a Volley error. The three TCLY methods each start a new
 * thread and POST a caller-built XML body to the given url with HttpURLConnection. Each one reads
 * the whole reply as one string, turns it into a map or a string, and hands the bean to icall
 * through replyOnMainThread so the callback runs on the main thread. The caller's tag is copied
 * into every bean.
 */
package com.landetec.travel.request.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.request.RequestUrl;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;
import org.json.XML;

/**
 * ClassName: AttractionsActivityRequest<br/>
 * Function: 景区相关接口<br/>
 * 
 */
public class AttractionsActivityRequest extends BaseRequest {

	// 获取景区列表
	public static void getAttractionList(Map<String, String> params,
			final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GEATTRACTIONS_LIST_URL, params, tag,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						String state = JsonUtils.getJsonStr(arg0, "code");
						msgInfo.state = state;
						if (null != state && "0".equals(state)) {
							// data must be longer than two characters: an empty "{}" or "[]"
							// leaves obj unset while state is still "0".
							String data = JsonUtils.getJsonStr(arg0, "data");
							Log.e("aaaa", "获取景点列表"+arg0);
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

	// 获取景区详情
	public static void getAttractionDetail(Map<String, String> params,
			final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GEATTRACTIONS_DETAIL_URL, params, tag,
				new Response.Listener<String>() {
					
					
					@Override
					public void onResponse(String arg0) {
						Log.e("aaaa","GETHOTEL_DETAIL:"+arg0);
						String state = JsonUtils.getJsonStr(arg0, "code");
						msgInfo.state = state;
						if (null != state && "0".equals(state)) {
							String data = JsonUtils.getJsonStr(arg0, "data");
							if (null != data && data.length()>2 ) {
								Log.e("aaaa", "GETHOTEL_DETAIL:"+arg0);
								// getMap serves only as a parse check here: obj receives the data
								// text, not the map, and only when getMap returns non-null.
								Map<String, Object> detailMap=JsonUtils.getMap(data);
								if(detailMap!=null){
									msgInfo.obj=data;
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
	
	// 获取景区列表（同城艺龙）
		public static void getTCLYAttractionList(final String url, final String data,
				final String tag) {
			
			// Runs on a plain background thread; the reply is handed to icall on the main thread.
			// On an exception, icall receives state "-1" on the main thread.
			new Thread() {
				public void run() {
					// Built inside the worker so each call owns its bean; only this thread and the
					// Runnable it posts touch it.
					final MessageBean msgInfo = new MessageBean();
					msgInfo.tag = tag;
					try {
						String content="";
						String inputLine;
						URL getUrl = new URL(url); 
						   HttpURLConnection conn = (HttpURLConnection)getUrl.openConnection();
						   // Output must be enabled before connect so the body can be written; the
						   // request is a POST with caching off.
						   conn.setDoOutput(true);
						   conn.setDoInput(true);
						   conn.setRequestMethod("POST");
						   conn.setUseCaches(false);
						   conn.setInstanceFollowRedirects(true);
						   conn.setRequestProperty("Content-Type" , "text/xml");
						   // Content-Length counts bytes, not characters: a body of the two
						   // characters 景区 is 6 bytes in UTF-8, so the length is taken from bdata.
						   byte[] bdata = data.getBytes("utf-8");
						   conn.setRequestProperty("Content-Length", String.valueOf(bdata.length));
						   conn.connect();  
						   DataOutputStream out = new DataOutputStream(conn.getOutputStream()); 
						   out.write(bdata);
						   out.flush();
						   out.close();
						   // The reply is decoded with the platform default charset, and readLine
						   // strips line breaks, so content is the reply joined into one line.
						   BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						   while((inputLine =reader.readLine())!=null){
							   content+=inputLine;
						   }
						   reader.close(); 
							conn.disconnect();  
						if(content!=null){
							// skip the 38-character XML declaration and unwrap CDATA sections
							JSONObject obj=XML.toJSONObject(content.substring(38, content.length()).replace("<![CDATA[", "").toString().replace("]]>", ""));
							// org.json's XML.toJSONObject has turned the elements into nested JSON
							// objects; that JSON is written back to text and re-read as the Map
							// that obj carries.
							Map<String , Object> resultMap=JsonUtils.getMap(obj+"");
							Log.i("aaaa","getTCLYAttractionList(获取景区列表（TCLY）):"+obj);
							msgInfo.obj=resultMap;
							replyOnMainThread(msgInfo);
						}
					} catch (Exception e) {
						Log.i("aaaa","getTCLYAttractionList(获取景区列表（TCLY）):");
						e.printStackTrace();
						// A failure at any step, from opening the connection to XML conversion,
						// ends here and is reported as "-1".
						msgInfo.state = "-1";
						replyOnMainThread(msgInfo);
					}
					
				}
			}.start();
		}
		
	// 获取景区详情（同城艺龙）
		public static void getTCLYAttractionDetail(final String url, final String data,
				final String tag) {
			
			// Same threading and error rules as getTCLYAttractionList: the callback is posted to the
			// main thread, on success and on error.
			new Thread() {
				public void run() {
					final MessageBean msgInfo = new MessageBean();
					msgInfo.tag = tag;
					try {
						String content="";
						 String inputLine;
						URL getUrl = new URL(url); 
						   HttpURLConnection conn = (HttpURLConnection)getUrl.openConnection();
						   conn.setDoOutput(true);
						   conn.setDoInput(true);
						   conn.setRequestMethod("POST");
						   conn.setUseCaches(false);
						   conn.setInstanceFollowRedirects(true);
						   conn.setRequestProperty("Content-Type" , "text/xml");
						   byte[] bdata = data.getBytes("utf-8");
						   conn.setRequestProperty("Content-Length", String.valueOf(bdata.length));
						   conn.connect();  
						   DataOutputStream out = new DataOutputStream(conn.getOutputStream()); 
						   out.write(bdata);
						   out.flush();
						   out.close();
						   BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						   while((inputLine =reader.readLine())!=null){
							   content+=inputLine;
						   }
						   reader.close(); 
							conn.disconnect();  
						if(content!=null){
							Log.i("aaaa","获取景区详情(TCLY):"+content);
							// Unlike the list call, this reply is read as JSON directly, with no
							// XML conversion; obj is whatever map getMap returns.
							Map<String , Object> dataMpa=JsonUtils.getMap(content);
							
							msgInfo.obj=dataMpa;
							replyOnMainThread(msgInfo);
						}
					} catch (Exception e) {
						Log.i("aaaa","获取景区详情(TCLY):");
						e.printStackTrace();
						msgInfo.state = "-1";
						replyOnMainThread(msgInfo);
					}
					
				}
			}.start();
		}
		
	// 分销商票型查询接口（同城艺龙）
		public static void getTCLYTicketAttractionDetail(final String url, final String data,
				final String tag) {
			
			new Thread() {
				public void run() {
					final MessageBean msgInfo = new MessageBean();
					msgInfo.tag = tag;
					try {
						String content="";
						String inputLine;
						URL getUrl = new URL(url); 
						   HttpURLConnection conn = (HttpURLConnection)getUrl.openConnection();
						   conn.setDoOutput(true);
						   conn.setDoInput(true);
						   conn.setRequestMethod("POST");
						   conn.setUseCaches(false);
						   conn.setInstanceFollowRedirects(true);
						   conn.setRequestProperty("Content-Type" , "text/xml");
						   byte[] bdata = data.getBytes("utf-8");
						   conn.setRequestProperty("Content-Length", String.valueOf(bdata.length));
						   conn.connect();  
						   DataOutputStream out = new DataOutputStream(conn.getOutputStream()); 
						   out.write(bdata);
						   out.flush();
						   out.close();
						   BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						   while((inputLine =reader.readLine())!=null){
							   content+=inputLine;
						   }
						   reader.close(); 
							conn.disconnect();  
						if(content!=null){
							Log.i("aaaa","分销商票型查询接口(TCLY):"+content);
							Map<String , Object> dataMpa=JsonUtils.getMap(content);
							// If the map or its ticketPriceList is missing, obj stays null.
							Object priceList = dataMpa == null ? null : dataMpa.get("ticketPriceList");
							// The consumer receives the list's toString text, not the list object.
							msgInfo.obj = priceList == null ? null : priceList.toString();
							replyOnMainThread(msgInfo);
						}
					} catch (Exception e) {
						Log.i("aaaa","分销商票型查询接口(TCLY)EXCEPTION:");
						e.printStackTrace();
					}
					
				}
			}.start();
		}

	/** Hands a reply from one of the worker threads above to icall on the main thread. */
	private static void replyOnMainThread(final MessageBean msgInfo) {
		// A Handler bound to the main Looper queues the Runnable on the main thread, so icall
		// listeners may touch views; calling icall from the worker would run it off that thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { icall.onResponse(msgInfo); }
		});
	}
}
