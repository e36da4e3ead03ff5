/*
 * Fetches cinema and film data with executeString and delivers each result to icall inside a fresh
 * MessageBean tagged with the caller's tag. On code "0" a method takes the data field and, when it
 * is longer than two characters, parses it with JsonUtils.fromJson into a typed bean or list
 * stored as obj. List results are parsed from the whole response under the "data" key, single
 * objects from the data string itself. Any Volley error sets state to "-1", and payInall alone
 * also fills obj on a non-zero code, with the server's desc text.
 */
package com.landetec.travel.request.shop;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.bean.CinemaFilmBean;
import com.landetec.travel.bean.CinemaZuzhi;
import com.landetec.travel.bean.FilmJuzhaoBean;
import com.landetec.travel.bean.FilmListData;
import com.landetec.travel.bean.FilmMsgBean;
import com.landetec.travel.bean.Foretell;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.bean.PicketCityBean;
import com.landetec.travel.bean.SitsBean;
import com.landetec.travel.request.RequestUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电影票
 */
public class FilmPicketRequest extends BaseRequest {

	
	/**
	 * 获取城市列表
	 */
	public static void getCityList(HashMap<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.CIMA_CITYLIST,tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					// The length check skips an empty array or object: "[]" and "{}" have length 2
					// and fail it, so obj stays unset while state is still "0".
					if (data != null && data.length() > 2) {
						// The list form of fromJson is given the whole response and the "data"
						// key, not the data string extracted above.
						List<PicketCityBean> bean = JsonUtils.fromJson(response, PicketCityBean.class, "data");
						msgInfo.obj = bean;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley errors only set state to "-1" and leave obj at the bean's initial value;
				// every method below does the same.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	
	
	
	
	
	/**
	 * 获取影院列表
	 */
	public static void getCinemastList(Map<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.getCinemas, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				// Only the exact code "0" counts as success; "0".equals does not fail on a null
				// code, which leaves state null and obj unset.
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						// The cinema result is a single object, so the two-argument fromJson
						// parses the data string into one CinemaZuzhi.
						CinemaZuzhi zuzhi = JsonUtils.fromJson(data, CinemaZuzhi.class);
						msgInfo.obj = zuzhi;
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
	 * 获取电影列表
	 */
	public static void getFilmList(HashMap<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// isShow and page go into the URL path: with isShow "1" and page "2" the URL ends in
		// /isShow/1/page/2. A missing key puts the text "null" in the path, and the same map is
		// still passed on as parameters.
		String url = RequestUrl.getFILMS + "/isShow/"+param.get("isShow")+"/page/"+param.get("page");
		executeString(url, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						// One FilmListData object is parsed from the data string, not a list from
						// the response.
						FilmListData list_data = JsonUtils.fromJson(data, FilmListData.class);
						msgInfo.obj = list_data;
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
	 * 获取当前影院的排期列表及电影简略信息
	 */
	public static void getCinePaiqi(HashMap<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.getCinePaiqi, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						// The schedule is a list, so it is parsed from the whole response under
						// "data", as the city list is.
						List<Foretell> bean = JsonUtils.fromJson(response, Foretell.class, "data");
						msgInfo.obj = bean;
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
	 * 电影详情
	 */
	public static void laqvFilmMsg(HashMap<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_FILMDETIALS,param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						FilmMsgBean msg = JsonUtils.fromJson(data, FilmMsgBean.class);
						msgInfo.obj = msg;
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
	 * 电影剧照列表
	 */
	public static void getJuzhaoList(HashMap<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.getFilmJuzhaoList,param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						List<FilmJuzhaoBean> bean = JsonUtils.fromJson(response, FilmJuzhaoBean.class, "data");
						msgInfo.obj = bean;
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
	 * 支付数据
	 */
	public static void payInall(HashMap<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.filmPayinAll,param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("支付数据", response);
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						PayDesc desc = JsonUtils.fromJson(data, PayDesc.class);
						msgInfo.obj = desc;
					}
				}else{
					// On a non-zero or null code obj becomes the server's desc string, so the type
					// of obj depends on state: PayDesc after "0" with data, String otherwise, and
					// unset after a network error.
					String data = JsonUtils.getJsonStr(response, "desc");
					msgInfo.obj = data;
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
	 * 购票及订票时获取该电影机器版基础座位信息
	 */
	public static void getJichuSets(HashMap<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.getJichuSets,param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						SitsBean bean = JsonUtils.fromJson(data, SitsBean.class);
						// A null result from fromJson leaves obj unset instead of storing null.
						if(bean != null){
							msgInfo.obj = bean;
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
	
	
	/**
	 * Sends param to CIMA_FILMS and, on code "0" with data longer than two characters, parses data
	 * as one CinemaFilmBean into obj; errors give state "-1".
	 */
	public static void getCinemaFilms(HashMap<String, String> param ,String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.CIMA_FILMS, param, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						CinemaFilmBean filmBean = JsonUtils.fromJson(data, CinemaFilmBean.class);
						msgInfo.obj = filmBean;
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
