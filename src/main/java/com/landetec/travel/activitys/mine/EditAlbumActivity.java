/*
 * Shows a screen titled "Edit" whose only action is the back button in the title bar, which
 * finishes it. loadData and onResponse have empty bodies, so the screen sends no requests and
 * handles no responses.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.landetec.travel.R;
import com.landetec.travel.adapters.UserPicAdapter;

import java.util.HashMap;

public class EditAlbumActivity extends BaseActivity implements IHttpCall{
	
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private View title_bar;
	
	UserPicAdapter picAdapter;
	
	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_edit_album, null);
	}

	@Override
	protected void finView() {
		// The title bar is an included layout, so its left slot and title text are looked up
		// inside it.
		title_bar = findViewById(R.id.user_info_title);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
	}

	@Override
	protected void setTitleMsg() {
		// The back icon is inflated and added to the left slot at runtime, and setListener
		// attaches its click handler.
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("编辑");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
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
