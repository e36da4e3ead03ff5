/*
 * A one-button dialog built from dialog_single. Its button by default asks DialogUtil to dismiss
 * the dialog held under its one-button id, and setOnClick swaps in the caller's handler instead.
 */
package com.fast.dachengzixiaolizi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;

public class OneButtonAlertDialog extends Dialog implements
		View.OnClickListener {

	TextView AlertTitle;//内容标题
	 TextView AlertBtn;//按钮
	 View.OnClickListener click;
	 String title;
	public OneButtonAlertDialog(Context context, int theme) {
		super(context, theme);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single);
		
		findView();
		
		AlertTitle.setText(title);
	}
	/**
	 * Looks the title view up only when it has not been found yet, then sets the text directly on
	 * it.
	 */
	public void setTitle(String title){
		if (AlertTitle==null) {
			AlertTitle = (TextView) findViewById(R.id.tv_dialog_single_title);
		}
		AlertTitle.setText(title);
	}

	private void findView() {
		AlertTitle = (TextView) findViewById(R.id.tv_dialog_single_title);
		AlertBtn = (TextView) findViewById(R.id.tv_settings_quit_cancels);
		if (click==null) {
			AlertBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.tv_settings_quit_cancels) {
			DialogUtil.dismissDialog(DialogUtil.oneButtonId);
		}	
	}
	/**
	 * Must be called after onCreate, because AlertBtn is only looked up there; the given listener
	 * then replaces the default dismiss handler.
	 */
	public void setOnClick(View.OnClickListener click){
		this.click=click;
		AlertBtn.setOnClickListener(click);
	}
}
