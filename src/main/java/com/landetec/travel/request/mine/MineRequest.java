/*
 * Sends the bill, order, repayment and payment requests through executeString and reports each
 * result to the shared icall callback in a per-call MessageBean tagged with the caller's tag.
 * Success listeners copy the server code into state. Depending on the method, they then turn the
 * data field into a typed bean with JsonUtils.fromJson, pull out one nested field, or return only
 * the code. Some parsers are gated on code "0", some also on a data string longer than two
 * characters, and getRsaParam and getOrderDetial check only the length, whatever the code. Any
 * Volley error sets state to "-1".
 */
package com.landetec.travel.request.mine;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.bean.BillBean;
import com.landetec.travel.bean.BillDetials;
import com.landetec.travel.bean.OrderBean;
import com.landetec.travel.bean.OrderDetail;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.bean.RESData;
import com.landetec.travel.bean.WeiXinBean;
import com.landetec.travel.request.RequestUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 * 
 */
public class MineRequest extends BaseRequest {


	/**
	 * 获取我的账单
	 * 
	 * @param param
	 * @param tag
	 */
	public static void getMyBill(Map<String, String> param, final String tag) {
		// One bean per call; both listeners write into it, and Volley invokes either the response
		// or the error listener for a request.
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_MYBILLS, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				// Putting the literal first tolerates a null code, which simply skips parsing.
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null) {
						// There is no length check here: any non-null data, even "{}", is parsed,
						// and whatever fromJson returns is stored without a null check.
						BillBean detials = JsonUtils.fromJson(data, BillBean.class);
						msgInfo.obj = detials;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
                msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}
	/**
	 * 获取我的订单
	 * 
	 * @param param
	 * @param tag
	 */
	public static void getMyOrder(Map<String, String> param, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_MYORDER, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null) {
						// Same handling as getMyBill, with OrderBean as the target.
						OrderBean detials = JsonUtils.fromJson(data, OrderBean.class);
						msgInfo.obj = detials;
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	
	/**
	 * 获取账单详情
	 * 
	 * @param param
	 * @param tag
	 */
	public static void getBillDetials(Map<String, String> param, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_BILLDETIALS, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				// state is set before parsing, so it reaches the caller even when data is missing
				// or rejected.
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					// The length() > 2 test skips empty containers: "{}" and "[]" each have length
					// 2 and are not parsed, while "{\"id\":1}" is.
					if (data != null && data.length() > 2) {
						BillDetials detials = JsonUtils.fromJson(data, BillDetials.class);
						// Unlike payHuanRightNow, a null parse result is not stored.
						if (detials != null) {
							msgInfo.obj = detials;
						}
					}
				}

				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	/**
	 * 立即还款
	 * 
	 * @param param
	 * @param tag
	 */
	public static void payHuanRightNow(HashMap<String, String> param, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.PAYHUAN_RIGHT, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						// The parse result is stored without a null check.
						PayDesc detials = JsonUtils.fromJson(data, PayDesc.class);

						msgInfo.obj = detials;
					}
				}

				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	/**
	 * 获取RSA的加密参数
	 * 
	 * @param param
	 * @param tag
	 */
	public static void getRsaParam(HashMap<String, String> param, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.GET_RAS, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				// data is read and parsed regardless of the code, so a non-zero code with a body
				// still yields an RESData in obj; callers need to check state as well.
				String data = JsonUtils.getJsonStr(response, "data");
				if (data != null && data.length() > 2) {
					RESData detials = JsonUtils.fromJson(data, RESData.class);

					if (detials != null) {
						msgInfo.obj = detials;
					}
				}

				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	/**
	 * 获取订单详情
	 * 
	 * @param param
	 * @param tag
	 */
	public static void getOrderDetial(HashMap<String, String> param, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.ORDER_DETIALS, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				// As with getRsaParam, the code does not gate parsing; only the length test does.
				String data = JsonUtils.getJsonStr(response, "data");
				if (data != null && data.length() > 2) {
					OrderDetail detials = JsonUtils.fromJson(data, OrderDetail.class);
					if (detials != null) {
						msgInfo.obj = detials;
					}
				}

				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	/**
	 * 获取还款日
	 * 
	 * @param param
	 * @param tag
	 */
	public static void getHuanRi(HashMap<String, String> param, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		// Here the server code gates parsing, unlike in the two preceding methods.
		executeString(RequestUrl.GET_HUANHUANRI, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						// The day value is taken from inside data, so obj is a string rather than
						// a bean; for example, data {"day":"15"} gives obj "15".
						String day = JsonUtils.getJsonStr(data, "day");
						if (day != null) {
							msgInfo.obj = day;
						}
					}
				}
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	/**
	 * 设置还款日
	 * 
	 * @param param
	 * @param tag
	 */
	public static void setHuankuan(HashMap<String, String> param, final String tag) {
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.SET_HUANHUANRI, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Only the code is reported; the caller learns whether the setting succeeded from
				// state alone.
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

	/**
	 * 支付宝和微信支付
	 * 
	 * @param param
	 * @param tag
	 * @param i
	 *            1:支付宝 2:微信
	 */
	public static void getZhifuOrder(HashMap<String, String> param, final String tag, final int i) {
		// Only i of 1 or 2 selects a URL, and the same i later chooses the bean type for data.
		String address = "";

		if (i == 1) {
			address = RequestUrl.PAY_ORDER_ZHIFUBAO;
		} else if (i == 2) {
			address = RequestUrl.PAY_ORDER_WEIXIN;
		}

		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(address, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				String code = JsonUtils.getJsonStr(response, "code");
				msgInfo.state = code;
				if ("0".equals(code)) {
					String data = JsonUtils.getJsonStr(response, "data");
					if (data != null && data.length() > 2) {
						// Alipay yields a PayDesc and WeChat a WeiXinBean, so callers must cast
						// obj according to the i they passed.
						if (i == 1) {
							PayDesc detials = JsonUtils.fromJson(data, PayDesc.class);
							msgInfo.obj = detials;
						} else if (i == 2) {
							WeiXinBean detials = JsonUtils.fromJson(data, WeiXinBean.class);
							msgInfo.obj = detials;
						}
					}
				}
				// This call is reached on every success path, so the callback fires even when
				// parsing was skipped.
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				// On failure obj stays unset regardless of i.
				icall.onResponse(msgInfo);
			}
		});
	}
	
	/**
	 * 删除订单
	 * @param param
	 * @param tag
	 */
	public static void getDelOrder(HashMap<String, String> param, final String tag){
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(RequestUrl.Del_order, param, tag, new Listener<String>() {

			@Override
			public void onResponse(String response) {
                // Like setHuankuan, deletion reports only the code.
                String code = JsonUtils.getJsonStr(response, "code");
                msgInfo.state = code;
				icall.onResponse(msgInfo);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "-1";
				icall.onResponse(msgInfo);
			}
		});
	}

}
