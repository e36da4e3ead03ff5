/*
 * Activity detail screen that so far only builds its title bar: a back button that closes the
 * screen, a centred title, and a share button that shows a toast. finView finds the title-bar
 * containers inside the included ic_activity view, setTitleMsg fills them, and setListener
 * attaches clicks to the views that setTitleMsg inflated, so the three need to run in that order.
 */
package com.landetec.travel.activitys.activ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;

import java.util.HashMap;

public class ProductDetialsActivity extends BaseActivity {

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private FrameLayout fl_navi_right;
	private View img_left;
	private View img_right;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_product_detials, null);
	}

	@Override
	protected void finView() {
		title_bar = this.findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		fl_navi_right = (FrameLayout) title_bar.findViewById(R.id.fl_navi_right);
	}

	@Override
	protected void setTitleMsg() {
		// Both title buttons are inflated from the same title_left_img layout; the right copy
		// becomes a share icon by setting the drawable on its inner img_right image.
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("活动详情");
		img_right = View.inflate(this, R.layout.title_left_img, null);
		((ImageView) img_right.findViewById(R.id.img_right)).setBackgroundResource(R.drawable.ic_share);
		fl_navi_right.addView(img_right);
	}

	@Override
	protected void setListener() {
		// img_right holds the whole inflated wrapper, so a tap anywhere on it triggers the toast.
		img_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.showToast(ProductDetialsActivity.this, "分享");
			}
		});
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Nothing is requested here, so no server data reaches this screen.
	 */
	@Override
	protected void loadData(HashMap<String, String> map, String tag) {
	}

}
