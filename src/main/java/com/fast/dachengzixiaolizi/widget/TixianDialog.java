/*
 * A password-entry dialog built from dialog_tixianmima, with cancel, confirm and forgot-password
 * controls. onCreate finds the views and then wires the listeners. A text watcher keeps the typed
 * text in pass and rebuilds the confirm button's MySureClickLister with it on every change, so the
 * button's listener is always constructed with the current text. Cancel and forgot-password go to
 * onClick, which asks DialogUtil to dismiss the dialog registered as 321123.
 */
package com.fast.dachengzixiaolizi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.lister.MySureClickLister;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;

public class TixianDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private Button tv__cancel, tv_sure;
	private EditText et_mima;
	int dijige = 1;

	public TixianDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public TixianDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tixianmima);
		// findView has to run first, because setLister uses the buttons and the listener that
		// findView creates.
		findView();
		setLister();
	}

	private MySureClickLister sure_lister;
	private TextView tv_forgt_pas;

	private void setLister() {
		tv__cancel.setOnClickListener(this);
		tv_sure.setOnClickListener(sure_lister);
	}
	private void findView() {
		tv__cancel = (Button) findViewById(R.id.tv__cancel);
		tv_sure = (Button) findViewById(R.id.tv_sure);
		et_mima = (EditText) findViewById(R.id.et_mima);
		tv_forgt_pas = (TextView) findViewById(R.id.tv_forgt_pas);
		et_mima.addTextChangedListener(watcher);
		// Built with the still-empty pass, so the confirm button has a listener before anything is
		// typed.
		sure_lister=new MySureClickLister(pass,context);
		tv_forgt_pas.setOnClickListener(this);
		
	}
	/**
	 * pass密码
	 * 
	 */

	String pass = "";
	TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			pass = s.toString();
			
			// A new listener is made on each keystroke, and the one built from older text is
			// dropped from the button; typing 1234 ends with a listener built from 1234.
			sure_lister = new MySureClickLister(pass,context);
			tv_sure.setOnClickListener(sure_lister);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {

		}
	};

	public void onClick(View v) {

		if (v.getId() == R.id.tv__cancel) {
			DialogUtil.dismissDialog(321123);
		}
		// 确定
		if (v.getId() == R.id.tv_sure) {
			DialogUtil.dismissDialog(321123);
		}

		if (v.getId() == R.id.tv_forgt_pas) {
			DialogUtil.dismissDialog(321123);
		}

	}


}
