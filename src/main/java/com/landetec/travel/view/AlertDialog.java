/*
 * Fluent wrapper around a Dialog whose custom layout holds a title, a message and two buttons.
 * builder() has to run first: it inflates the layout, looks up the four views and creates the
 * dialog, and every setter and show() use those fields, so calling them earlier throws a
 * NullPointerException. Each setter fills its view and makes it VISIBLE; views that are never set
 * keep the visibility the layout gives them.
 */
package com.landetec.travel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landetec.travel.R;

/**
 * 提示框：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()。
 * 只显示设置过的标题、内容和按钮，点按钮先执行监听再关闭。
 */
public class AlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title, txt_msg, btn_pos, btn_neg;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.alert_title);
		txt_msg = (TextView) view.findViewById(R.id.alert_msg);
		btn_pos = (TextView) view.findViewById(R.id.alert_positive);
		btn_neg = (TextView) view.findViewById(R.id.alert_negative);
		dialog = new Dialog(context, R.style.Dialog_Transparent_Theme);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	/**
	 * Both buttons go through here: the caller's listener runs first and the dialog is dismissed
	 * after it, so the listener must not be null.
	 */
	private void setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
