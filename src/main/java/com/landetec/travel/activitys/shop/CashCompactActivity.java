/*
 * Shows one of two documents in a WebView, chosen by the "type" extra. For "1" it loads the
 * travel-fund agreement page from RequestUrl. Otherwise it sends the loan figures from the intent,
 * plus the stored user id, to ShopRequest.getCashCompact and renders the HTML that comes back.
 * loadData opens a loading dialog and onResponse dismisses it, both only for the "getcashcompact"
 * tag, and the WebView is destroyed with the activity.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.request.shop.ShopRequest;

import java.util.Calendar;
import java.util.HashMap;

/**
 * @类名: CashCompactActivity 
 * @包名: com.landetec.travel.activitys.shop 
 * @描述: 现金贷&更多申请-查看基金开通协议，借款合同
 */
@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
public class CashCompactActivity extends BaseActivity implements IHttpCall {
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;

	private View img_left;
	private View title_bar;
	private WebView wb_compact;
	private int mMonth;
	private int mYear;
	private int mDay;
	private Intent intent;
	private String type;
	private String user_id;

	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		intent = getIntent();
		type = intent.getStringExtra("type");
		// Stored user id, or "" when none is saved; sent with the contract request.
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
		return inflater.inflate(R.layout.activity_compact, null);
	}

	@Override
	protected void finView() {
		// Registers this screen for responses before the contract request below is sent.
		BaseRequest.setIcall(CashCompactActivity.this);
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		
		wb_compact = (WebView) findViewById(R.id.wb_compact);
		
		// With a null type nothing is loaded, though setTitleMsg still shows the contract title.
		if (type != null) {
			if ("1".equals(type)) {
				readHtmlFormAssets();
			} else {
				String real_total = intent.getStringExtra("real_total");
				int period = intent.getIntExtra("period", 0);
				String refund_dat = intent.getStringExtra("refund_date");
				double month_pay = intent.getDoubleExtra("month_pay", 0);
				double service_fee = intent.getDoubleExtra("service_fee", 0);
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id", user_id);
				params.put("real_total", real_total);
				params.put("period", period + "");
				params.put("month_pay", month_pay + "");
				// Doubles become text by concatenation, so 1500 is sent as "1500.0".
				params.put("service_fee", service_fee + "");
				
				Calendar mCalendar = Calendar.getInstance();
				mYear = mCalendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based; after adding 1, months below 10 get a leading
				// zero.
				mMonth = mCalendar.get(Calendar.MONTH) + 1;
				StringBuffer refund_date = new StringBuffer();
				refund_date.append(mYear + "-");
				if (mMonth < 10) {
					refund_date.append("0" + mMonth + "-");
				} else {
					refund_date.append(mMonth + "-");
				}
				// The refund day is padded the same way, so month 3 with refund day "5" gives the
				// current year followed by -03-05.
				if (Integer.parseInt(refund_dat) < 10) {
					refund_date.append("0" + refund_dat);
				} else {
					refund_date.append(refund_dat);
				}
				params.put("refund_date", refund_date.toString());
				
				loadData(params, "getcashcompact");
			}
		}
	}

	/**
	 * 加载旅行基金开通协议页面
	 */
	private void readHtmlFormAssets() {
		//支持scale
		WebSettings webSettings = wb_compact.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		//背景色透明
		wb_compact.setBackgroundColor(0);
		//支持js
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		//加载外链
		wb_compact.loadUrl(RequestUrl.Travel_Fund_Agreement);
		//调用自己的WebView而不是浏览器
		wb_compact.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView after super.onDestroy frees it once the activity is gone.
		if (wb_compact != null) {
			wb_compact.destroy();
		}
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		if ("1".equals(type)) {
			fl_navi_mid.setText("美番旅行基金开通协议");
		} else {
			fl_navi_mid.setText("美番旅行借款合同");
		}
		
	}

	@Override
	protected void setListener() {
		//返回按钮
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if ("getcashcompact".equals(tag)) {
			DialogUtil.showLoadDialog(this);
			ShopRequest.getCashCompact(params, tag);
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// bean.obj is expected to be the contract HTML string passed on to rederHtml.
		if ("getcashcompact".equals(bean.tag)) {
			DialogUtil.dismissLoadDialog();
			String data = (String) bean.obj;
			rederHtml(data);
		}
	}
	
	/**
	 * 渲染借款合同
	 * @param data 合同的HTML内容
	 */
	private void rederHtml(String data) {
		WebSettings webSettings = wb_compact.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		wb_compact.getSettings().setJavaScriptEnabled(true);
		// With a null base URL the HTML is shown as given, with no page origin for relative links.
		wb_compact.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

}
