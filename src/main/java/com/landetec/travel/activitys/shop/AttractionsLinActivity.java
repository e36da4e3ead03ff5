/*
 * Shows one image picked by the "who" intent extra and closes when the image is tapped.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.landetec.travel.R;

import java.util.HashMap;

/**
 * 按传入的类型显示一张图片，点击图片关闭
 */
@SuppressLint("InflateParams")
public class AttractionsLinActivity extends BaseActivity {

	private ImageView iv_who;
	private String who="1";//决定显示哪张图片

	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		// The extra is read before inflation and overwrites the "1" default, so a missing extra
		// leaves who null.
		who  = getIntent().getStringExtra("who");
		return inflater.inflate(R.layout.activity_lin_attractions, null);
	}

	@Override
	protected void finView() {
		iv_who = (ImageView) findViewById(R.id.iv_who);
		// "1" and "2" both show the dianying drawable; any other value, including null, sets no
		// background and leaves the image empty.
		if("1".equals(who)){
			iv_who.setBackgroundResource(R.drawable.dianying);
		}else if("2".equals(who)){
			iv_who.setBackgroundResource(R.drawable.dianying);
		}else if("3".equals(who)){
			iv_who.setBackgroundResource(R.drawable.yanchanghui);
		}else if("4".equals(who)){
			iv_who.setBackgroundResource(R.drawable.qianzheng);
		}
	}

	@Override
	protected void setTitleMsg() {
	}

	@Override
	protected void setListener() {
		iv_who.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
	}
}
