/*
 * Shows the details of one customization item in a WebView and opens the enrollment form for it.
 * finView reads the item id from the "CusId" intent extra and requests the details at once under
 * the tag "get_cus_detail". onResponse unescapes the returned HTML and loads it into the WebView.
 * The enroll button passes the same "CusId" extra on to CusEnrollActivity. setListener relies on
 * img_left from setTitleMsg, and setTitleMsg relies on the title views found in finView.
 */
package com.landetec.travel.activitys.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;
import com.landetec.travel.request.shop.CustomizationRequest;

import java.util.HashMap;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 
 * 
 * Title: CusDetailsActivity
 * 
 * Description: 班级定制详情页
 * 
 */
public class CusDetailsActivity extends BaseActivity implements IHttpCall {

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private WebView cus_web;
	
	private TextView enroll_now;
	
	/**
	 * Holds the request parameters for the details request. Only the item id is stored, and the
	 * map is built once in finView.
	 */
	private HashMap<String, String> params;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_cus_details,null);
		return view;
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);

		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);

		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		
		cus_web = (WebView) findViewById(R.id.cus_web);
		
		enroll_now = (TextView) findViewById(R.id.enroll_now);
		
		setWebSetting(cus_web);
		
		params = new HashMap<String, String>();
		// If the extra is missing, a null value is put under "id". Nothing here checks for that.
		params.put("id", getIntent().getStringExtra("CusId"));
		// The request goes out as soon as the views are bound, so the loading dialog covers the
		// page while its content is fetched.
		loadData(params, "get_cus_detail");
	}
	
	/**
	 * 
	 * Description:根据屏幕大小自适应WebView的显示
	 *
	 * @param webView
	 */
	private void setWebSetting(WebView webView){
		// SINGLE_COLUMN fits text to the screen width, while a wide viewport combined with
		// overview mode zooms the page out to fit. Together they scale the detail HTML to the
		// device.
		WebSettings settings = webView.getSettings();
		//设置自适应屏幕，两者合用
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("详情");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CusDetailsActivity.this.finish();
			}
		});
		enroll_now.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CusDetailsActivity.this,CusEnrollActivity.class);
				// The id is read again from this activity's intent rather than from params, so the
				// enroll screen gets the same value under the same key, "CusId".
				intent.putExtra("CusId", getIntent().getStringExtra("CusId"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> maps, String tag) {
		if (tag != null) {
			DialogUtil.showLoadDialog(CusDetailsActivity.this,
					1205, false);// 打开动画
			if ("get_cus_detail".equals(tag)) {
				CustomizationRequest.getCusDetails(maps, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// The dialog is dismissed for every response, including a null bean or another tag, in
		// which case the WebView stays empty.
		DialogUtil.dismissDialog(1205);// 关闭动画

		if (bean != null && "get_cus_detail".equals(bean.tag)) {
			// The whole response body is logged at error level on every detail response.
			Log.e("--URL--", bean.obj.toString());
			// The body arrives HTML-escaped. unescapeHtml turns "&lt;p&gt;" back into "<p>" before
			// the WebView renders it. A null base URL leaves relative links unresolved.
			cus_web.loadDataWithBaseURL(null,StringEscapeUtils.unescapeHtml(bean.obj.toString()).toString(), "text/html", "utf-8", null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		/* 当打开该Activity的时候需要为BaseRequest设置一个IHttpCall回调接口 */
		BaseRequest.setIcall(this);
	}
}
