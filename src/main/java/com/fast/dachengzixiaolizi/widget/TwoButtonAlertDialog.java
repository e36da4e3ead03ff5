/*
 * A two-button confirmation dialog on the dialog_double layout. The right button runs the listener
 * passed to the constructor. The left button closes the dialog here and also tells DialogUtil to
 * dismiss id 10001.
 */
package com.fast.dachengzixiaolizi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;

public class TwoButtonAlertDialog extends Dialog implements
		View.OnClickListener {

	TextView AlertTitle;// 内容标题
	TextView AlertLeftBtn, AlertRightBtn;// 左右按钮
	View.OnClickListener onClickListener;
	String title;
	String dismiss;
	String confirm;

	public TwoButtonAlertDialog(Context context, int theme,
			View.OnClickListener onClickListener) {
		super(context, theme);
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_double);

		AlertTitle = (TextView) findViewById(R.id.tv_dialog_double_title);
		AlertLeftBtn = (TextView) findViewById(R.id.tv_settings_quit_cancel);
		AlertRightBtn = (TextView) findViewById(R.id.tv_settings_quit_ok);
		// The caller's listener is attached as it is, so closing the dialog after confirming is up
		// to that listener.
		AlertRightBtn.setOnClickListener(onClickListener);
		AlertLeftBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tv_settings_quit_cancel) {
			dismiss();
				DialogUtil.dismissDialog(10001);

		}

	}

	/**
	 * Only valid after onCreate, since the three views are looked up there and are null before it.
	 */
	public void setContent(String title, String dismiss, String confirm) {
		AlertTitle.setText(title);
		AlertLeftBtn.setText(dismiss);
		AlertRightBtn.setText(confirm);
	}

}
