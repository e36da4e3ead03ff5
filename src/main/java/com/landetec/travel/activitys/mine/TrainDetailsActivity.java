/*
 * Shows the details of one train ticket order and lets the user ask for a refund. onCreateView
 * reads the stored user id and the order passed under "student_team", and finView binds the views
 * and posts the detail request. Both Volley requests send their raw response to one Handler:
 * what=1 carries the detail reply and anything else the refund reply. The detail branch fills in
 * route, dates, price, insurance and passengers, and enables or disables the refund controls. It
 * also stores order_type, which refound sends later, so a refund uses the value from the last
 * successful detail reply.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.bean.OrderBean;
import com.landetec.travel.bean.TrainDetailsBean;
import com.landetec.travel.request.RequestUrl;
import com.cyleza.activity.TrainSomeShuoMingActivity;
import com.cyleza.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * InflateParams covers the null-root inflates below; HandlerLeak covers the anonymous Handler
 * subclass held in the handler field.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class TrainDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	// The order summary passed in by the caller; only its id is read, as order_id for both the
	// detail and the refund request.
	private OrderBean.OrderData studentTeam;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private View title_bar;
	private RelativeLayout rel_train_order_be_konwn;
	private RelativeLayout rel_train_order_bottom;
	private TextView tv_train_order_pay_status;
	private TextView tv_train_order_stime;
	private TextView tv_train_order_etime;
	private TextView tv_train_order_start_city;
	private TextView tv_train_order_arrive_city;
	private TextView tv_train_order_start_time;
	private TextView tv_train_order_sStation;
	private TextView tv_train_order_aStation;
	private TextView tv_train_order_pay;
	private TextView tv_train_order_pay_money;
	private TextView tv_train_order_ins;
	private TextView tv_train_order_ins_money;
	private TextView tv_train_order_exit;
	private ViewGroup group_passager;

	private Intent intent;

	private String user_id;
	// Copied from the detail reply and sent unchanged as the order_type refund parameter.
	private String order_type;
	// Copied from the detail reply; together with pay_type and is_out it decides the status label
	// and whether refund is allowed.
	private String pay_status;
	private Resources res;

	@Override
	protected View onCreateView(LayoutInflater layoutInflater, Bundle bundle) {
		// An empty string is the default when no id is stored, and it is sent as-is.
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
		// Callers must put an OrderBean.OrderData under "student_team", because finView reads its
		// id with no null check.
		studentTeam = (OrderBean.OrderData) this.getIntent()
				.getSerializableExtra("student_team");
		return layoutInflater.inflate(R.layout.activity_train_order_details,
				null);
	}

	@Override
	protected void finView() {
		// 返回
		title_bar = findViewById(R.id.ic_activity);
		// Both navigation views are looked up inside the included title bar, not the activity
		// root.
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		// 须知
		rel_train_order_be_konwn = (RelativeLayout) findViewById(R.id.rel_train_order_be_konwn);
		rel_train_order_bottom = (RelativeLayout) findViewById(R.id.rel_train_order_bottom);
		// 订单状态
		tv_train_order_pay_status = (TextView) findViewById(R.id.tv_train_order_pay_status);

		tv_train_order_stime = (TextView) findViewById(R.id.tv_train_order_stime);
		tv_train_order_etime = (TextView) findViewById(R.id.tv_train_order_etime);
		tv_train_order_start_city = (TextView) findViewById(R.id.tv_train_order_start_city);
		tv_train_order_arrive_city = (TextView) findViewById(R.id.tv_train_order_arrive_city);
		tv_train_order_start_time = (TextView) findViewById(R.id.tv_train_order_start_time);
		tv_train_order_sStation = (TextView) findViewById(R.id.tv_train_order_sStation);
		tv_train_order_aStation = (TextView) findViewById(R.id.tv_train_order_aStation);

		tv_train_order_pay = (TextView) findViewById(R.id.tv_train_order_pay);
		tv_train_order_pay_money = (TextView) findViewById(R.id.tv_train_order_pay_money);

		tv_train_order_ins = (TextView) findViewById(R.id.tv_train_order_ins);
		tv_train_order_ins_money = (TextView) findViewById(R.id.tv_train_order_ins_money);

		tv_train_order_exit = (TextView) findViewById(R.id.tv_train_order_exit);
		// Cached so the Handler can look up the grey and red button colours.
		res = getResources();
		group_passager = (ViewGroup) findViewById(R.id.group_passager);
		// 获取订单详情
		DialogUtil.showLoadDialog(this);
		// The tag passed with these parameters must be "order_detials", the only tag loadData acts
		// on; any other tag sends nothing.
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("user_id", user_id);
		maps.put("order_id", studentTeam.id);
		loadData(maps, "order_detials");
	}

	@Override
	protected void setTitleMsg() {
		// 返回键
		img_left = View.inflate(this, R.layout.title_left_img, null);
		// Relies on finView having already assigned fl_navi_left.
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("订单详情");
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rel_train_order_be_konwn.setOnClickListener(this);
		// The bottom bar and the exit text both start a refund, which is why the Handler always
		// enables or disables them together.
		rel_train_order_bottom.setOnClickListener(this);
		tv_train_order_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the ticket notice screen; no data is passed.
		case R.id.rel_train_order_be_konwn:
			intent = new Intent(TrainDetailsActivity.this,
					TrainSomeShuoMingActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rel_train_order_bottom:
		case R.id.tv_train_order_exit:
			// order_type is whatever the last successful detail reply stored.
			refound(user_id, studentTeam.id, order_type);
			break;
		}
	}

	// Created on the thread that builds the activity, so replies are handled there. The loading
	// dialog is dismissed first for every message, even when parsing below fails.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 去掉进度
			DialogUtil.dismissLoadDialog();
			Gson gson = new Gson();
			Log.e("火车票详情", msg.obj.toString());
			// what=1 is set only by the detail request; every other value is handled as a refund
			// reply.
			if (1 == msg.what) {
				// 获取订单详情
				TrainDetailsBean detailsBean = gson.fromJson(msg.obj
						.toString(), TrainDetailsBean.class);
				// Only code "0" fills the screen; any other code just shows a toast and leaves the
				// views unchanged.
				if ("0".equals(detailsBean.code)) {
					String insurance_title = "";
					double ins = 0;
					// With no insurance the price view is hidden and ins stays 0.
					if (detailsBean.data.insuranceDetail == null) {
						insurance_title = "没有选购保险";
						tv_train_order_ins_money.setVisibility(View.GONE);
					} else {
						insurance_title = detailsBean.data.insuranceDetail.insurance_title;
						// A price of "20" becomes 20.0 and shows as "￥20.0/份"; a missing or
						// non-numeric price shows 0.0.
						ins = str2dou(detailsBean.data.insuranceDetail.market_price);
						tv_train_order_ins_money.setVisibility(View.VISIBLE);
						tv_train_order_ins_money.setText("￥" + ins + "/份");
					}
					tv_train_order_ins.setText(insurance_title);
					order_type = detailsBean.data.order_type;
					pay_status = detailsBean.data.pay_status;
					// 全部购额支付状态
					// 支付方式 1--全部 其他--分期
					String pay_type = detailsBean.data.pay_type;
					String is_out = detailsBean.data.is_out;
					// pay_type "1" means full payment. Every other pay_type shows the same
					// installment label and disables refund for the five known statuses.
					if ("1".equals(pay_type)) {
						if ("0".equals(pay_status)) {
							tv_train_order_pay_status.setText("全款 - 未支付");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						} else if ("-1".equals(pay_status)) {
							tv_train_order_pay_status.setText("全款 - 订单已取消");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						} else if ("1".equals(pay_status)) {
							// For a paid order, is_out "0" means the ticket is being issued and
							// "1" means it has been issued. Any other is_out leaves the label and
							// buttons as they were.
							if ("0".equals(is_out)) {
								tv_train_order_pay_status.setText("全款 - 正在出票");
								tv_train_order_exit.setBackgroundColor(res
										.getColor(R.color.gray_light));
								tv_train_order_exit.setEnabled(false);
								rel_train_order_bottom.setEnabled(false);
								tv_train_order_exit.setText("退票");
							} else if ("1".equals(is_out)) {
								// 已出票
								tv_train_order_pay_status.setText("全款 - 已出票");
								String depart_time = detailsBean.data.depart_time;
								long de = 0;
								try {
									// If parsing throws, de stays 0 and refund stays disabled.
									de = DateUtils.str2longTime(depart_time);
								} catch (Exception e1) {}
								Log.e("de", de + "");
								// The current time is taken in seconds for comparison with de.
								long cu = System.currentTimeMillis() / 1000;

								// Refund is enabled only for an issued full-payment ticket whose
								// departure time is not yet past.
								if (0 != de && de >= cu) {
									tv_train_order_exit.setBackgroundColor(res
											.getColor(R.color.tilte_red));
									tv_train_order_exit.setEnabled(true);
									rel_train_order_bottom.setEnabled(true);
									tv_train_order_exit.setText("退票");
								} else {
									tv_train_order_exit
											.setBackgroundColor(res
													.getColor(R.color.gray_light));
									tv_train_order_exit.setEnabled(false);
									rel_train_order_bottom.setEnabled(false);
									tv_train_order_exit.setText("退票");
								}
							}
						} else if ("2".equals(pay_status)) {
							tv_train_order_pay_status.setText("全款 - 申请退款中");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						} else if ("3".equals(pay_status)) {
							tv_train_order_pay_status.setText("全款 - 已退款");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						}
					} else {
						if ("0".equals(pay_status)) {
							tv_train_order_pay_status.setText("分期支付");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						} else if ("-1".equals(pay_status)) {
							tv_train_order_pay_status.setText("分期支付");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						} else if ("1".equals(pay_status)) {
							tv_train_order_pay_status.setText("分期支付");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						} else if ("2".equals(pay_status)) {
							tv_train_order_pay_status.setText("分期支付");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						} else if ("3".equals(pay_status)) {
							tv_train_order_pay_status.setText("分期支付");
							tv_train_order_exit.setBackgroundColor(res
									.getColor(R.color.gray_light));
							tv_train_order_exit.setEnabled(false);
							rel_train_order_bottom.setEnabled(false);
							tv_train_order_exit.setText("退票");
						}
					}
					// Parsed by str2dou, so an unparsable total shows as ￥0.0.
					double total = str2dou(detailsBean.data.total);
					tv_train_order_pay_money.setText("￥" + total);
					tv_train_order_start_city
							.setText(detailsBean.data.base_info.out_city);
					tv_train_order_arrive_city
							.setText(detailsBean.data.base_info.arrive_city);
					tv_train_order_sStation
							.setText(detailsBean.data.base_info.out_station);
					tv_train_order_aStation
							.setText(detailsBean.data.base_info.arrive_station);
					// Both dates are formatted from base_info times by DateUtils.long2strWeek.
					String sDate = DateUtils
							.long2strWeek(detailsBean.data.base_info.out_time);
					String eDate = DateUtils
							.long2strWeek(detailsBean.data.base_info.arrive_time);
					tv_train_order_stime.setText(sDate);
					tv_train_order_etime.setText(eDate);
					// depart_time must hold a space followed by an H:M[:S] time. For a part after
					// the first space of "08:30:00" the screen shows "08:30". Without a space, the
					// [1] index throws inside the Handler.
					String[] times1 = detailsBean.data.depart_time.split(" ")[1]
							.split(":");
					String depart_time = times1[0] + ":" + times1[1];
					tv_train_order_start_time.setText(depart_time);
					// The passengers are copied into a new list before they are handed to
					// addPassager.
					List<TrainDetailsBean.DataEntity.PersonEntity> persons = new ArrayList<TrainDetailsBean.DataEntity.PersonEntity>();
					persons.addAll(detailsBean.data.person);
					// The contact's phone is shown only on the first passenger row.
					String cellPhone = detailsBean.data.detail.contactInfo.cellphone;
					// 旅客信息
					addPassager(group_passager, persons, cellPhone);
				} else {
					ToastUtil.showToast(TrainDetailsActivity.this, "获取数据失败");
				}

			} else {
				try {
					// Refund reply: both "code" and "desc" must be present. If either is missing,
					// the exception is swallowed and the buttons keep their state.
					JSONObject object = new JSONObject(msg.obj.toString());
					String code = object.getString("code");
					String desc = object.getString("desc");
					// On success the controls are greyed and disabled so the same refund cannot be
					// sent again. On failure they are re-enabled and the server's desc is shown.
					if ("0".equals(code)) {
						tv_train_order_exit.setBackgroundColor(res
								.getColor(R.color.gray_light));
						tv_train_order_exit.setEnabled(false);
						rel_train_order_bottom.setEnabled(false);
						ToastUtil.showToast(TrainDetailsActivity.this, "申请退单成功");
					} else {
						tv_train_order_exit.setBackgroundColor(res
								.getColor(R.color.tilte_red));
						tv_train_order_exit.setEnabled(true);
						rel_train_order_bottom.setEnabled(true);
						ToastUtil.showToast(TrainDetailsActivity.this, desc);
					}
				} catch (Exception e) {
				}

			}
		}
	};

	@Override
	protected void loadData(final HashMap<String, String> params, String tag) {
		// Any tag other than "order_detials" is ignored.
		if (tag != null && "order_detials".equals(tag)) {
			RequestQueue requestQueue = BaseRequest.getQueue();
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					RequestUrl.ORDER_DETIALS,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String s) {
							// The body is passed to the Handler instead of being parsed here, so
							// all parsing and view updates stay in handleMessage.
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = s;
							handler.sendMessage(msg);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// On a network error the Handler never runs, so the dialog is
							// dismissed here.
							DialogUtil.dismissLoadDialog();
							ToastUtil.showToast(TrainDetailsActivity.this,
									"获取数据失败");
						}
					}) {

				// Sends the map built in finView as the POST form fields.
				protected Map<String, String> getParams() {
					return params;
				}
			};
			// A 5 s timeout and up to 5 retries. With multiplier 1.0, Volley doubles the timeout
			// on each retry: 5, 10, 20 s and so on.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 5,
					1.0f));
			requestQueue.add(stringRequest);
		}
	}

	// Returns 0 for null, empty or non-numeric input, because parseDouble throws on these and the
	// exception is swallowed.
	private double str2dou(String str) {
		double de = 0;
		try {
			de = Double.parseDouble(str);
		} catch (Exception e) {}
		return de;
	}

	/** 添加旅客信息 */
	private void addPassager(
			ViewGroup parent,
			List<TrainDetailsBean.DataEntity.PersonEntity> persons,
			String phone) {
		// An empty list returns before clearing, so any rows already shown stay.
		if (persons.size() == 0) {
			return;
		}
		// Clearing first means a repeated detail reply replaces the rows instead of adding
		// duplicates.
		parent.removeAllViews();
		for (int i = 0; i < persons.size(); i++) {
			// Each passenger gets a fresh row inflated from the same layout.
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_train_order_passager, null);
			TextView tv_name = (TextView) view
					.findViewById(R.id.layout_passager_name);
			TextView tv_attr = (TextView) view
					.findViewById(R.id.layout_passager_attr);
			TextView tv_type = (TextView) view
					.findViewById(R.id.layout_passager_type);
			TextView tv_number = (TextView) view
					.findViewById(R.id.layout_passager_number);
			ImageView view2 = (ImageView) view.
					findViewById(R.id.iv_layout_passager);

			tv_name.setText(persons.get(i).passengerName);
			tv_number.setText(persons.get(i).cardNo);
			// 证件类型
			String identityType = persons.get(i).cardType;
			// Card types "1" to "4" get a label; any other value keeps the layout's default text.
			if ("1".equals(identityType)) {
				tv_type.setText("身份证： ");
			} else if ("2".equals(identityType)) {
				tv_type.setText("护照： ");
			} else if ("3".equals(identityType)) {
				tv_type.setText("台胞证： ");
			} else if ("4".equals(identityType)) {
				tv_type.setText("港澳通行证： ");
			}

			// The contact phone goes in the attribute field of the first row only; every later row
			// is blanked.
			if (i == 0) {
				tv_attr.setText(phone);
			} else {
				tv_attr.setText("");
			}
			// Rows are added in list order, so the first passenger in the reply is shown at the
			// top.
			parent.addView(view);
		}
	}

	/**
	 * 退单
	 */
	private void refound(final String user_id, final String order_id,
			final String order_type) {
		// Dismissed either in the Handler once the reply arrives or in the error listener below.
		DialogUtil.showLoadDialog(TrainDetailsActivity.this);
		RequestQueue requestQueue = BaseRequest.getQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				RequestUrl.ORDER_REFUND, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// what=2 sends the reply to the refund branch of the Handler.
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = s;
						handler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// 请求失败
						DialogUtil.dismissLoadDialog();
						// On a network error the controls keep their state, so the user can try
						// again.
						ToastUtil.showToast(TrainDetailsActivity.this, "获取数据失败");
					}
				}) {
			// The form fields are built from the final arguments each time Volley asks for them.
			protected Map<String, String> getParams() {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("user_id", user_id);
				maps.put("order_id", order_id);
				maps.put("order_type", order_type);
				return maps;
			}
		};
		// 5 s as for the detail request, but no retries, so the refund POST is sent only once.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		// The request runs on the shared queue from BaseRequest, like the detail request.
		requestQueue.add(stringRequest);
	}
}
