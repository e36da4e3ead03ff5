/*
 * Shows a fixed fund description page from the bundled asset desc.html in a WebView, with a back
 * button in the title bar; nothing is fetched from the network, so loadData has no work.
 */
package com.landetec.travel.activitys.public_;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.landetec.travel.R;

import java.util.HashMap;

/**
 * 基金描述界面
 * 
 */
@SuppressLint("InflateParams")
public class DescJijinActivity extends BaseActivity {
	/** 顶部栏view */
	private View title_bar;

	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;

	private WebView tipsWebView;
	/**
	 * 返回按钮
	 */
	private View img_left;

	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_jijindesc, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		tipsWebView = (WebView) findViewById(R.id.web_desc);
		readHtmlFormAssets();
	}

	private void readHtmlFormAssets() {
		// Overview mode fits the page width to the screen, and color 0 is fully transparent, so
		// the layout background shows through the page.
		tipsWebView.getSettings().setLoadWithOverviewMode(true);
		tipsWebView.setBackgroundColor(0);
		tipsWebView.loadUrl("file:///android_asset/desc.html");

	}

	@Override
	protected void setTitleMsg() {
		// The back view is created here, so setListener, which attaches its click handler, depends
		// on this running first.
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("基金说明");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DescJijinActivity.this.finish();
			}
		});

	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		
	}

}
