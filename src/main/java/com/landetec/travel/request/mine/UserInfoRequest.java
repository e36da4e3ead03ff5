/*
 * Wraps the user-profile, follow, password, refund-account and album endpoints as static calls
 * that each report back through the inherited icall callback. Each call builds a fresh MessageBean
 * carrying the caller's tag, so one shared callback can tell which request finished. Text requests
 * go through BaseRequest.executeString, read the JSON "code" field into state, and attach a
 * payload only when code is "0". Uploads build multipart RequestParams, post them with a new
 * AsyncHttpClient, and report only the code. Any transport failure reports state "-1" with no
 * payload.
 */
package com.landetec.travel.request.mine;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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
import java.util.Map.Entry;

import org.apache.http.Header;

/**
 * 用户信息请求
 */
public class UserInfoRequest extends BaseRequest {

	/**
	 * 获得个人信息
	 */
	public static void getUserInfo(Map<String, String> map, String tag) {
		// A new bean per call, made final so both anonymous listeners can fill in the same object;
		// sharing one bean between calls would mix up their tags.
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Response and error listeners run later, after the request completes, so this method
		// returns before any result exists.
		executeString(RequestUrl.USER_INFO, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				// The server's code is copied into state whatever its value, so callers see
				// non-zero business codes as well as "0".
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				// Only a "0" code with a non-null "data" field fills obj; for example {"code":"3"}
				// gives state "3" and leaves obj unset.
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						msgInfo.obj = JsonUtils.getJsonStr(arg0, "data");
					}
				}
				// Called on every response, success or not, so callers must check state before
				// reading obj.
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// "-1" marks a network or HTTP failure, keeping it apart from codes the server
				// returns in its JSON.
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}
	//获取他人个人信息
	public static void getOthersInfo(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.OTHERS_INFO, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				// Logs the raw response body at error level before parsing.
				Log.e("获取他人个人信息数据", arg0);
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						msgInfo.obj = JsonUtils.getJsonStr(arg0, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}

	/**
	 * 他人信息--关注
	 * 
	 * @param map
	 * @param tag
	 */
	public static void getOthersAttention(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.OTHERS_ATTENTION, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Log.e("获取他人个人信息数据---关注", arg0);
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						// Unlike the profile calls, obj holds the whole response text, not just
						// "data", so the receiver must parse the envelope itself.
						msgInfo.obj = arg0;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}
	/**
	 * 他人信息--取消关注
	 * 
	 * @param map
	 * @param tag
	 */
	public static void getOthersAttentionDel(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.OTHERS_ATTENTION_DEL, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Log.e("获取他人个人信息数据---取消关注", arg0);
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						// As with following, the full response is passed on once "data" is
						// present.
						msgInfo.obj = arg0;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}
	/**
	 * 修改个人信息
	 */
	public static void updateUserInfo(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.USER_INFO_UPDATE, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Log.e("修改个人信息", arg0);
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						// On success the updated profile's "data" string is handed back.
						msgInfo.obj = JsonUtils.getJsonStr(arg0, "data");
					}
				}
				icall.onResponse(msgInfo);

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	/**
	 * 我的活动
	 */
	public static void getMyActivity(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Endpoint shared with getMyInterest; the two differ only in logging.
		executeString(RequestUrl.MY_SUBMIT, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						msgInfo.obj = JsonUtils.getJsonStr(arg0, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}

	/**
	 * 获取我感兴趣的活动列表
	 */
	public static void getMyInterest(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		Log.e("获取我感兴趣的活动列表", tag);
		// Same endpoint as getMyActivity, so which list comes back depends on the entries in map.
		executeString(RequestUrl.MY_SUBMIT, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Log.e("获取我感兴趣的活动列表", arg0);
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						msgInfo.obj = JsonUtils.getJsonStr(arg0, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}

	/**
	 * 修改密码
	 * 
	 * @param map
	 * @param tag
	 */
	public static void amendPwd(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Password change follows the same code/data handling as the profile calls.
		executeString(RequestUrl.AMEND_PWD, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						msgInfo.obj = JsonUtils.getJsonStr(arg0, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}

	/**
	 * 获取返款信息
	 * 
	 * @param map
	 * @param tag
	 */
	public static void getRepayment(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Refund details arrive as the "data" string.
		executeString(RequestUrl.REPAYMENT, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						msgInfo.obj = JsonUtils.getJsonStr(arg0, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}

	/**
	 * 设置返款账户信息
	 * 
	 * @param map
	 * @param tag
	 */
	public static void setRepayment(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Saving the refund account reports the server code, with "data" attached when code is
		// "0".
		executeString(RequestUrl.SET_REPAYMENT, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						msgInfo.obj = JsonUtils.getJsonStr(arg0, "data");
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}

	/**
	 * 获取用户相册
	 * 
	 * @param map
	 * @param tag
	 */
	public static void getMyAlbum(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_USER_ALBUM, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						// The album list is passed as the whole response text, so paging or other
						// top-level fields stay available.
						msgInfo.obj = arg0;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}

	/**
	 * 删除相册中的照片
	 * 
	 * @param map
	 * @param tag
	 */
	public static void delMyAlbum(Map<String, String> map, String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.DEL_USER_ALBUM, map, tag, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				String code = JsonUtils.getJsonStr(arg0, "code");
				msgInfo.state = code;
				if (code != null && "0".equals(code)) {
					if (JsonUtils.getJsonStr(arg0, "data") != null) {
						// After a delete, obj is the full response text, matching getMyAlbum's
						// format.
						msgInfo.obj = arg0;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);

			}
		});
	}
	
	/***
	 * 上传用户头像或者背景
	 * 
	 * @param map
	 * @param tag
	 */
	public static void setUserFace(Map<String, String> map, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// The target is picked from the map's keys: "face" selects USER_FACE and "b_face" selects
		// USER_BG.
		String url = "";
		RequestParams param = new RequestParams();// 上传图片
												// 多参数
		Iterator<Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = iter.next();
			String key = entry.getKey().toString();
			// If both image keys are present, the one iterated last decides the URL, and map
			// iteration order decides which that is.
			if (key.equals("face") || key.equals("b_face")) {
				if (key.equals("face")) {
					url = RequestUrl.USER_FACE;
				} else if (key.equals("b_face")) {
					url = RequestUrl.USER_BG;
				}
				// The value is taken as a local file path; RequestParams.put throws
				// FileNotFoundException for a missing file, and the field is then left out of the
				// post.
				if (entry.getValue() != null) {
					try {
						File file = new File(entry.getValue().toString());
						param.put(key, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// A null image path is sent as an empty text field, not skipped.
					param.put(key, "");
				}
			} else {
				if (entry.getValue() != null) {
					String val = entry.getValue().toString();
					param.put(key, val); // 其他参数为字符串形式
				} else {
					param.put(key, "");
				}
			}
		}
		// A new client is created per upload, outside the executeString path used by the text
		// calls.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body is decoded with the platform default charset; only the code is
				// reported, and obj stays unset even on success.
				String code = JsonUtils.getJsonStr(new String(arg2), "code");
				msgInfo.state = code;
				icall.onResponse(msgInfo);
			}
		});
	}

	/***
	 * 上传用户相册
	 * @param map
	 * @param tag
	 */
	public static void setUserAlbum(Map<String, String> map, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Album uploads always go to one URL, so no key selects it, unlike setUserFace.
		String url = RequestUrl.USER_ALBUM;
		RequestParams param = new RequestParams();// 上传文本、图片 多参数
		Iterator<Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = iter.next();
			String key = entry.getKey().toString();
			// Only the "faces[]" key is sent as a file; a map holds one value per key, so at most
			// one photo goes per call.
			if (key.equals("faces[]")) {
				if (entry.getValue() != null) {
					try {
						File file = new File(entry.getValue().toString());
						// A missing file raises FileNotFoundException, which is printed, and the
						// photo field is then omitted.
						param.put(key, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					param.put(key, "");
				}

			} else {
				if (entry.getValue() != null) {
					String val = entry.getValue().toString();
					param.put(key, val); // 其他参数为字符串形式
				} else {
					param.put(key, "");
				}
			}

		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, param, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// As in setUserFace, only the code is passed on, with no payload.
				String code = JsonUtils.getJsonStr(new String(arg2), "code");
				msgInfo.state = code;
				icall.onResponse(msgInfo);
			}
		});
	}

}
