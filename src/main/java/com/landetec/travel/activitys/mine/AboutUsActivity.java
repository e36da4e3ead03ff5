/*
 * Static "About us" screen. It inflates its layout, puts a back icon and title in the shared title
 * bar, and finishes when the icon is tapped. It implements IHttpCall, but loadData and onResponse
 * are both empty.
 */
package com.landetec.travel.activitys.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.landetec.travel.R;

import java.util.HashMap;

/**
 * 【关于我们】
 * 
 */
public class AboutUsActivity extends BaseActivity implements IHttpCall {

	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private View title_bar;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_about_us, null);
	}

	@Override
	protected void finView() {

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(AboutUsActivity.this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("关于我们");
	}

	@Override
	protected void setListener() {

		// img_left is created in setTitleMsg, so this relies on setTitleMsg running before
		// setListener. The tap target is the icon itself, not its frame.
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

	@Override
	public void onResponse(MessageBean bean) {

	}

}
