/*
 * Collects phone and password, sends them through LoginAndRegist.login under the LOGIN tag and
 * handles the reply in onResponse. A successful reply stores the login flag, user id, token and
 * the whole user as Gson JSON through SPUtils, then closes the screen. Replies reach this screen
 * only because onResume registers it with BaseRequest, and only a LOGIN reply closes the loading
 * dialog opened in loadData.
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
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.public_.LoginAndRegist;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements IHttpCall {

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private EditText et_user_phone, et_user_pass;
	private Button bt_login;
	private TextView tv_forget, tv_regist;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_login, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_user_pass = (EditText) findViewById(R.id.et_user_pass);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_regist = (TextView) findViewById(R.id.tv_regist);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("登录");
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_user_phone.getText().toString();
				String pass = et_user_pass.getText().toString();
				// Only an empty field is rejected; whitespace-only input is sent as it is.
				if ("".equals(phone)) {
					ToastUtil.showToast(LoginActivity.this, "请输入手机号");
				} else if ("".equals(pass)) {
					ToastUtil.showToast(LoginActivity.this, "请输入密码");
				} else {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("user_phone", phone);
					params.put("password", pass);
					// The map keys user_phone and password are the request parameter names passed
					// to LoginAndRegist.
					loadData(params, RequestTag.LOGIN);
				}
			}
		});
		// 忘记密码
		tv_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
			}
		});
		// 注册
		tv_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegistOneActivity.class));
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (RequestTag.LOGIN.equals(tag)) {
			DialogUtil.showLoadDialog(this);
			LoginAndRegist.login(params, tag);
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// Replies carrying any other tag are ignored.
		if (bean != null && RequestTag.LOGIN.equals(bean.tag)) {
			DialogUtil.dismissLoadDialog();
			// State "0" with a payload is success, and the payload must then be a UserBean. State
			// "1" carries a server message string that is shown as it is. Any other state, or "0"
			// without a payload, is reported as a network failure.
			if ("0".equals(bean.state) && bean.obj != null) {
				UserBean user = (UserBean) bean.obj;
				SPUtils.saveBoolean(this, SPKey.IS_LOGIN, true);
				SPUtils.saveString(this, SPKey.USER_ID, user.user_id);
				SPUtils.saveString(this, SPKey.TOKEN, user.rytoken);
				// The full user is kept as JSON under the "user_info" key, next to the separate id
				// and token entries.
				SPUtils.saveString(this, "user_info", new Gson().toJson(user));
				ToastUtil.showToast(this, "登录成功");
				finish();
			} else if ("1".equals(bean.state)) {
				ToastUtil.showToast(this, (String) bean.obj);
			} else {
				ToastUtil.showToast(this, "登录失败,请检查网络设置");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on every resume makes this screen the response receiver again when it comes
		// back from the forgot-password or register screens.
		BaseRequest.setIcall(this);
	}
}
