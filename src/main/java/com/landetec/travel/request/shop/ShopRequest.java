/*
 * Static wrappers around executeString that send a parameter map to one of several travel-shop
 * endpoints and turn each reply into a MessageBean for the shared icall callback. Every method
 * creates its own MessageBean and stamps it with the caller's tag, so one callback can tell
 * replies apart. Some methods pick the URL from an argument (type, where or tag). On success the
 * reply's "code" field usually becomes state, and the "data" part is parsed into a bean or list,
 * or kept as a string, in obj. On any Volley error, state becomes "-1".
 */
package com.landetec.travel.request.shop;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.bean.Banner;
import com.landetec.travel.bean.CashRateBean;
import com.landetec.travel.bean.Comment;
import com.landetec.travel.bean.MoreXingqvBean;
import com.landetec.travel.bean.PinzhiTuanDetials;
import com.landetec.travel.bean.PlaceCity;
import com.landetec.travel.bean.StudentTeamDetials;
import com.landetec.travel.bean.TeamGroupBean;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.request.RequestUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own; executeString and the icall callback that every listener reports to
 * are inherited from BaseRequest.
 */
public class ShopRequest extends BaseRequest {
	
	
	/**获取 大学生 超值精选团 数据
	 * 
	 * 
	 */
	public static void getStudentList(Map<String, String> params,final String tag)
	{	
		
		// Declared final so the anonymous listeners can capture it; a new instance per call keeps
		// the results of overlapping requests apart.
		final MessageBean msgInfo = new MessageBean();
		
		msgInfo.tag = tag;
		String url = RequestUrl.GET_CHUNSTUDENT_LIST;
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				// The code is copied into state whatever its value, but only "0" leads on to
				// reading data.
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				
				if("0".equals(code)){
					
						String data = JsonUtils.getJsonStr(response, "data");
						if (data != null) {
							
							JsonUtils.fromJson(data,Banner.class,"banner");
							
			
							TravleTuan.TuanData td = JsonUtils.fromJson(JsonUtils.getJsonStr(data, "listData"),TravleTuan.TuanData.class);
						
							// obj receives the raw data string, not the Banner list or TuanData
							// parsed above, so the callback must parse data itself.
							msgInfo.obj = data;
							
						}
						
				}
					
					// Reached for every successful HTTP reply, so a non-zero code arrives with
					// state set and obj not filled by this listener.
					icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures all collapse into state "-1"; obj is left untouched,
				// so callers distinguish them from server codes only by this value.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}

		});

	}
	
	
	
	/**
	 * 获取大学生 超值精选团的详情
	 * */
	public static void getStudentDetials(HashMap<String, String> params,
			final String tag) {
		
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = RequestUrl.GET_CHUNSTUDENT_DETIALS;
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String code = JsonUtils.getJsonStr(response,"code");
				msgInfo.state = code;
				
				if("0".equals(code)){
					
					String data = JsonUtils.getJsonStr(response,"data");
					// Skips empty containers: a data text of {} or [] has length 2 and fails this
					// test, so the callback gets state "0" with no obj.
					if(data != null && data.length() > 2){
						
						StudentTeamDetials detials= JsonUtils.fromJson(data, StudentTeamDetials.class);
						
						msgInfo.obj = detials;
						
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

	
	/**获取更多的一些团队
	 * 
	 * @param type 1--精选团  2--拼团  3-自由行
	 */
	public static void getMoreTeam(HashMap<String,String> params,
			final String tag,String type) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = "";
		
		// type is matched as a string, so "1" selects the selected-team list, "2" the group list
		// and "3" the free-travel list; any other value leaves url as the empty string.
		if("1".equals(type)){
			url = RequestUrl.GET_MORE_TEAM;
		}else if("2".equals(type)){
			url = RequestUrl.GET_MORE_PINTEAM;
		}else if("3".equals(type)){
			url = RequestUrl.GET_MORE_FREETEAM;
		}
		

		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				
				if("0".equals(code)){
					
					String data = JsonUtils.getJsonStr(response, "data");
					
					if(data != null && data.length() > 2 ){
						
						// The list is parsed from the whole response under the "data" key; the
						// data string above only serves for the emptiness check.
						List<TeamGroupBean> moreList = JsonUtils.fromJson(response, TeamGroupBean.class,"data");
						msgInfo.obj = moreList;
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
	 * 获取拼团部分的 城市地点
	 */
	public static void getPinZhiCitys() {
	}

	
	
	/**
	 * 获取大学生 品质同 
	 */
	public static void getPinzhiList(HashMap<String,String> params,
			final String tag) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		// Unlike the other detail calls, data is not parsed here; the raw string goes into obj for
		// the caller to decode.
		String url = RequestUrl.PINTUAN_CITYS_LIST;
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				
				if("0".equals(code)){
					
					String data = JsonUtils.getJsonStr(response, "data");
					if(data != null ){
						
						msgInfo.obj = data;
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
	 * 拼团的  详情
	 * */
	public static void getPinZhiDetials(HashMap<String,String> params,
			final String tag) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = RequestUrl.PINZHI_DETIALS;
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				
				if("0".equals(code)){
					
					String data = JsonUtils.getJsonStr(response, "data");
					if(data != null ){
						
						// Only null data is excluded, so an empty data object still goes to
						// fromJson.
						PinzhiTuanDetials detiasl = JsonUtils.fromJson(data, PinzhiTuanDetials.class);
						
						msgInfo.obj = detiasl;
						
					}
				}
				
				icall.onResponse(msgInfo);
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1"; //网络错误
				icall.onResponse(msgInfo);
			}
		});
		
	}

	
	
	/**取消 意向的请求
	 * 
	 * @param tag 区分 大学生精选团 和拼团 
	 */
	public static void cannleXingqv(HashMap<String,String>params,final String tag) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = "";
		// The tag chooses the endpoint as well as labelling the reply; only these two exact
		// strings give a URL, any other tag leaves url empty.
		if("cannle_xingqv".equals(tag)){
			url = RequestUrl.CANNLE_XINGQV;
		}else if("pingtuan_cannle_xingqv".equals(tag)){
			url = RequestUrl.PINTUTAN_CANNLE_XINGQV;
		}
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				// Only the code matters for this action; nothing is put in obj.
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

	
	/**提交 意向
	 * 
	 * @param tag 区分 大学生精选团 和拼团 
	 */
	public static void commitXingqv(HashMap<String,String> params,final String tag) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		String url = "";
		
		// Same scheme as cannleXingqv: "commit_xingqv" and "pintuan_commit_xingqv" each map to
		// their own endpoint, other tags leave url empty.
		if("commit_xingqv".equals(tag)){
			url = RequestUrl.Commit_XINGQV;
		}else if("pintuan_commit_xingqv".equals(tag)){
			url = RequestUrl.PINGTUAN_Commit_XINGQV;
		}
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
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

	/**获取更多省份城市的数据
	 * 
	 */
	public static void getMoreCitys(HashMap<String,String> params,
			final String tag) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = RequestUrl.GET_MORE_CITY;
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				
				// Unlike the earlier list calls, data is read without first checking for code "0",
				// so any reply with a data array longer than two characters fills obj.
				String data = JsonUtils.getJsonStr(response, "data");
				if(data != null && data.length() > 2){
					
					 List<PlaceCity> citys = JsonUtils.fromJson(response, PlaceCity.class,"data");
					 // Guards against fromJson yielding null, in which case obj is not set.
					 if(citys != null)
					 msgInfo.obj = citys;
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
	
	/**更多的意向 界面
	 * 
	 * @param where 跳转的不同 页面类型
	 */
	public static void getMoreXingqv(HashMap<String,String > params,
			final String tag,int where) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = "";
		
		// where chooses between the selected-team (1), group (2) and free-travel (3) interest
		// lists; other values leave url empty.
		if(where == 1){
			url = RequestUrl.GET_MORE_XINGQV;
		}else if(where == 2){
			url = RequestUrl.GET_PINTUAN_XINGQV;
		}else if(where == 3){
			url = RequestUrl.GET_FREE_XINGQV;
		}
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				
				String data = JsonUtils.getJsonStr(response, "data");
				
				// No code check and no length check: any non-null data, even an empty object, is
				// parsed into MoreXingqvBean.
				if(data != null ){
					
					MoreXingqvBean xingqv = JsonUtils.fromJson(data, MoreXingqvBean.class);
				    msgInfo.obj = xingqv;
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

	
	/**获取平 论留言的 数据
	 * 
	 * @param where 1代表是超值精选团的留言------ 2-- 品质同的留言数据
	 * 
	 */
	public static void getMorePinglun(HashMap<String,String> params,
			final String tag,int where) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = "";
		
		// Five values are mapped, beyond the two in the doc comment: 1 and 2 as described, 3
		// free-travel comments, 4 attraction data and 5 hotel data; anything else leaves url
		// empty.
		if(where == 1){
			url = RequestUrl.GET_STUDENT_PING;
		}else if(where == 2){
			url = RequestUrl.GET_PINTUAN_PING;
		}else if(where == 3){
			url = RequestUrl.GET_FREE_PING;
		}else if(where == 4){
			url = RequestUrl.GET_FREE_ATTRECTION;
		}else if(where == 5){
			url = RequestUrl.GET_FREE_HOTEL;
		}
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("aaaa", "平论数据：" + response);
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				
				String data = JsonUtils.getJsonStr(response, "data");
				if(data != null ){
					
					// Comments are read from the "listData" key inside data, not from data itself.
					List<Comment> com = JsonUtils.fromJson(data, Comment.class, "listData");
					
					msgInfo.obj = com;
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

	
	/**费现利率
	 * 
	 */
	public static void getCashRate(HashMap<String,String> params,
			final String tag) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = RequestUrl.get_loan;
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String code = JsonUtils.getJsonStr(response, "code");
				
				msgInfo.state = code;
				
				if("0".equals(code)){
					
					String data  = JsonUtils.getJsonStr(response, "data");
					// Only null data is excluded; the list is then parsed from the full response
					// under "data", as getMoreTeam does.
					if(data != null){
						
						List<CashRateBean> list = JsonUtils.fromJson(response, CashRateBean.class, "data");
						
						msgInfo.obj = list;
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

	
	
	/**提交费现订单
	 * 
	 */
	public static void commitCaseFund(HashMap<String,String> params,
			final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		// The order is submitted with params as given; no reply body is parsed, so the callback
		// learns the outcome only from state.
		String url = RequestUrl.loanOrder;
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				
				icall.onResponse(msgInfo);
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	
	/*获取费现合同
	 * 
	 */
	public static void getCashCompact(HashMap<String,String> params,
			final String tag) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = RequestUrl.getCompact;
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				// state is not set on success; the whole raw response goes into obj, so callers
				// read the contract from it and recognise failure only through state "-1".
				msgInfo.obj = response;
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

	/**获取订单详情页的 合同数据
	 * 
	 */
	public static void getOrderCompact(HashMap<String,String> params,
			final String tag) {
		
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		
		String url = RequestUrl.getOrderCompact;
		
		executeString(url, params, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				// Handled like getCashCompact: the raw response goes into obj, and state is set
				// only by the error listener.
				msgInfo.obj = response;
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
