/*
 * First registration step: it collects a phone number, a verification code and a password, can ask
 * the server to send a code to that phone, and passes all three on to RegistTwoActivity. Sending
 * the code goes through loadData, and the reply arrives in onResponse. Replies reach this screen
 * only because onResume registers it with BaseRequest.setIcall. The second step is started for a
 * result, and when it reports success this screen closes too.
 */
package com.landetec.travel.activitys.public_;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.RegularUtils;
import com.fast.dachengzixiaolizi.utils.TimerUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.public_.LoginAndRegist;

import java.util.HashMap;

/**
 * 注册第一步: 手机号、验证码、密码, 然后进入 RegistTwoActivity
 */
public class RegistOneActivity extends BaseActivity implements IHttpCall {

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private EditText et_user_phone, et_code, et_user_pass;
	private TextView ib_sendcode;// 获取验证码
	private Button bt_next;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_regist_one, null);
	}

	@Override
	protected void finView() {
		// title_bar is the included title layout, so the left and middle slots are looked up
		// inside it and not in the whole window.
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		ib_sendcode = (TextView) findViewById(R.id.ib_sendcode);
		et_user_pass = (EditText) findViewById(R.id.et_user_pass);
		bt_next = (Button) findViewById(R.id.bt_next);
	}

	@Override
	protected void setTitleMsg() {
		// The back arrow is only a picture inside the left slot; the click listener is set on the
		// whole fl_navi_left frame.
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("注册");
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ib_sendcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_user_phone.getText().toString();
				// The phone number is checked on the device first, so a badly formatted number
				// never leads to a request.
				if (!RegularUtils.isMobileNO(phone)) {
					ToastUtil.showToast(RegistOneActivity.this, "请输入正确格式的手机号");
				} else {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("user_phone", phone);
					// loadData shows the loading dialog, and onResponse dismisses it when the
					// reply for this tag arrives.
					loadData(params, RequestTag.SEND_REGIST_COE);
				}
			}
		});
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_user_phone.getText().toString();
				String code = et_code.getText().toString();
				String pass = et_user_pass.getText().toString();
				// The checks run in this order: phone, then code, then password. The first one
				// that fails shows its toast and nothing else is checked. The code and the
				// password are only tested for being empty, not for format.
				if (!RegularUtils.isMobileNO(phone)) {
					ToastUtil.showToast(RegistOneActivity.this, "请输入正确格式的手机号");
				} else if ("".equals(code)) {
					ToastUtil.showToast(RegistOneActivity.this, "请输入验证码");
				} else if ("".equals(pass)) {
					ToastUtil.showToast(RegistOneActivity.this, "请输入密码");
				} else {
					Intent intent = new Intent(RegistOneActivity.this, RegistTwoActivity.class);
					intent.putExtra("user_phone", phone);
					// The key is spelled "cpatcha" as it stands, and the next screen must read
					// exactly this key.
					intent.putExtra("cpatcha", code);
					intent.putExtra("password", pass);
					// Request code 10086 is the one onActivityResult looks for.
					startActivityForResult(intent, 10086);
				}
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Only the send-code tag starts a request; any other tag does nothing.
		if (RequestTag.SEND_REGIST_COE.equals(tag)) {
			DialogUtil.showLoadDialog(this);
			LoginAndRegist.registSendCode(params, tag);
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// A null reply, or a reply with another tag, is ignored here.
		if (bean != null && RequestTag.SEND_REGIST_COE.equals(bean.tag)) {
			DialogUtil.dismissLoadDialog();
			if ("0".equals(bean.state)) {
				// State "0" starts the countdown on the send-code text. State "1" shows the
				// server's message from bean.obj. Any other state shows a generic failure toast.
				TimerUtils.startTimer(ib_sendcode, this);
				ToastUtil.showToast(this, "发送成功");
			} else if ("1".equals(bean.state)) {
				ToastUtil.showToast(this, (String) bean.obj);
			} else {
				ToastUtil.showToast(this, "发送失败");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 第二步注册成功
		if (requestCode == 10086 && resultCode == 10086) {
			// Both the request code and the result code must be 10086. A plain back press returns
			// RESULT_CANCELED, so the user stays on this step.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the return from step two, so that BaseRequest
		// delivers replies to this screen again.
		BaseRequest.setIcall(this);
	}
}
