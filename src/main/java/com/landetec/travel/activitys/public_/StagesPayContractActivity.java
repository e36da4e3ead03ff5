/*
 * Shows an installment purchase contract. onCreate reads the JSON string extra "data" for title,
 * count, amounts, repayment day and period, turns the repayment day into a full date with setDate,
 * and initData posts these fields plus the stored user id to RequestUrl.stages_pay_contract
 * through the shared Volley queue. The HTML reply is rendered in the WebView, and a failure shows
 * a timeout toast. The calendar fields must be set before setDate runs, and initView must run
 * before initData so wb_contract exists when the reply arrives.
 */
package com.landetec.travel.activitys.public_;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.utils.MyStringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：分期付款合同
 */
public class StagesPayContractActivity extends Activity {
	/**
	 * Fields start as "" so the POST sends empty strings when the "data" extra is missing or
	 * empty.
	 */
	private String title = "";
	private String num = "";
	private String first_pay = "";
	private String total = "";
	private String real_total = "";
	private String refund_date = "";
	private String period = "";

	private WebView wb_contract;

	private String user_id;

	private ImageView ivBack;

	private void setListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private int mYear;
	private int mMonth;
	private int mDay;

	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stages_pay_contract);
		initView();
		setListener();

		// 获取日历实例
		Calendar mCalendar = Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 makes mMonth run from 1 to 12.
		mMonth = mCalendar.get(Calendar.MONTH) + 1;
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		// Falls back to "" when no user id has been stored.
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");

		data = getIntent().getStringExtra("data");

		if (!TextUtils.isEmpty(data)) {
			title = JsonUtils.getJsonStr(data, "title");
			num = JsonUtils.getJsonStr(data, "num");
			first_pay = JsonUtils.getJsonStr(data, "first_pay");
			total = JsonUtils.getJsonStr(data, "total");
			real_total = JsonUtils.getJsonStr(data, "real_total");
			refund_date = JsonUtils.getJsonStr(data, "refund_date");
			period = JsonUtils.getJsonStr(data, "period");
			refund_date = setDate(refund_date);
		}

		initData();
	}

	// 设置日期
	private String setDate(String str_huankuan) {
		StringBuffer date = new StringBuffer();
		int ri = Integer.parseInt(str_huankuan);
		if (ri <= mDay) {
			if (mMonth == 12) {
				date.append((mYear + 1) + "-" + "01-");
			} else {
				date.append(mYear + "-");
				if ((mMonth + 1) < 10) {
					date.append("0" + (mMonth + 1) + "-");
				} else {
					date.append((mMonth + 1) + "-");
				}
			}
			if (ri < 10) {
				date.append("0" + ri);
			} else {
				date.append(ri + "");
			}
		} else {
			date.append(mYear + "-");
			if (mMonth < 10) {
				date.append("0" + (mMonth) + "-");
			} else {
				date.append((mMonth) + "-");
			}
			if (ri < 10) {
				date.append("0" + ri);
			} else {
				date.append(ri + "");
			}
		}
		return date.toString();
	}

	private void initData() {
		DialogUtil.showLoadDialog(this);

		// 服务器链接地址
		String url = RequestUrl.stages_pay_contract;
		RequestQueue requestQueue = BaseRequest.getQueue();
		MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						DialogUtil.dismissLoadDialog();
						// Loaded with a null base URL and UTF-8 encoding; JavaScript and the
						// chrome client are turned on after the load call.
						wb_contract.loadDataWithBaseURL(null, s, "text/html",
								"utf-8", null);
						wb_contract.getSettings().setJavaScriptEnabled(true);
						wb_contract.setWebChromeClient(new WebChromeClient());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogUtil.dismissLoadDialog();
						Toast.makeText(StagesPayContractActivity.this,
								"连接服务器超时", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// 在这里设置需要post的参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", user_id);
				params.put("title", title);
				params.put("num", num);
				params.put("first_pay", first_pay);
				params.put("total", total);
				params.put("real_total", real_total);
				params.put("refund_date", refund_date);
				params.put("period", period);

				// The JSON object is built only for the log line; the plain map is what gets
				// posted.
				JSONObject jsonObject = new JSONObject(params);
				Log.e("lee", jsonObject != null ? jsonObject.toString() : "");
				return params;
			}

		};
		// Volley uses a 50000 ms timeout, 1 retry and a backoff multiplier of 1.0.
		stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
				50000, 1, 1.0f));
		requestQueue.add(stringRequest);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_finish);
		wb_contract = (WebView) findViewById(R.id.wb_contract);
	}
}
