/*
 * A dialog_double dialog whose left and right buttons both run listeners supplied by the caller.
 * The caller therefore decides what cancel and confirm do, including whether the dialog closes.
 * setContent fills in the title and button labels once the dialog has been created.
 */
package com.fast.dachengzixiaolizi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;

public class TwoButtonCancelSureDialog extends Dialog implements
		View.OnClickListener {

	TextView AlertTitle;// 内容标题
	TextView AlertLeftBtn, AlertRightBtn;// 左右按钮
	View.OnClickListener onClickListenerLeft, onClickListenerRight;
	String title;
	String dismiss;
	String confirm;

	public TwoButtonCancelSureDialog(Context context, int theme,
			View.OnClickListener onClickListenerLeft,
			View.OnClickListener onClickListenerRight) {
		super(context, theme);
		this.onClickListenerLeft = onClickListenerLeft;
		this.onClickListenerRight = onClickListenerRight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_double);

		AlertTitle = (TextView) findViewById(R.id.tv_dialog_double_title);
		AlertLeftBtn = (TextView) findViewById(R.id.tv_settings_quit_cancel);
		AlertLeftBtn.setOnClickListener(onClickListenerLeft);
		
		AlertRightBtn = (TextView) findViewById(R.id.tv_settings_quit_ok);
		AlertRightBtn.setOnClickListener(onClickListenerRight);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tv_settings_quit_cancel) {
			dismiss();
			DialogUtil.dismissDialog(10001);
		}
		
	}

	/**
	 * Requires onCreate to have run first so the views exist.
	 */
	public void setContent(String title, String dismiss, String confirm) {
		AlertTitle.setText(title);
		AlertLeftBtn.setText(dismiss);
		AlertRightBtn.setText(confirm);
	}

}
