/*
 * Lets the signed-in user change their password. Submit validates the three fields locally.
 * loadData then shows loading dialog 1886 and sends user_id, oldpassword and newpassword through
 * UserInfoRequest.amendPwd under the tag "set_new_pwd". The reply reaches onResponse because
 * onResume registers this activity with BaseRequest.setIcall. onResponse closes the loading dialog
 * and shows a one-button result dialog, and dismissing it finishes the screen.
 */
package com.landetec.travel.activitys.mine;

import android.content.DialogInterface;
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
import com.landetec.travel.R;
import com.landetec.travel.request.mine.UserInfoRequest;

import java.util.HashMap;

/**
 * 功能：修改密码页面
 */
public class AmendPwdActivity extends BaseActivity implements View.OnClickListener, IHttpCall{

	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private View title_bar;

	private EditText old_pwd;// 旧密码
	private EditText new_pwd;//新密码
	private EditText repeat_pwd;//重复输入新密码
	private Button submit_pwd;// 提交密码提交

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_amend_pwd, null);
	}

	@Override
	protected void finView() {

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		repeat_pwd = (EditText) findViewById(R.id.repeat_pwd);
		submit_pwd = (Button) findViewById(R.id.submit_pwd);

	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(AmendPwdActivity.this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("设置");

		// The submit listener is attached here rather than in setListener; onClick dispatches by
		// view id.
		submit_pwd.setOnClickListener(this);
	}

	@Override
	protected void setListener() {

		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			// Id 1886 must match the id passed to dismissDialog in onResponse.
			DialogUtil.showLoadDialog(this, 1886, false);
			if ("set_new_pwd".equals(tag)) {
				UserInfoRequest.amendPwd(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		DialogUtil.dismissDialog(1886);
		if (bean != null && "set_new_pwd".equals(bean.tag)) {
			final String title;
			if (bean.state.equals("0")) {
				title = "提示\n\n修改密码成功";
				
			} else {
				title = "提示\n\n修改密码失败"; 
			}
			
				DialogUtil.showForOneButton(this, title).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						DialogUtil.dismissDialog(DialogUtil.oneButtonId);
						finish();
					}
				});
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.submit_pwd:// 提交修改密码
			HashMap<String, String> map = new HashMap<String, String>();
			// The user id falls back to "0" when none is stored.
			map.put("user_id", SPUtils.getString(AmendPwdActivity.this, SPKey.USER_ID, "0"));
			// Checks run in order and stop at the first failure: empty old, empty new, new equal
			// to old, empty repeat, repeat mismatch. Example: old "abc" and new "abc" stop at the
			// third check even when repeat is empty.
			if(old_pwd.getText().toString().equals("")){
				ToastUtil.showToast(this, "原密码不能为空！");
			}else if(new_pwd.getText().toString().equals("")){
				ToastUtil.showToast(this, "新密码不能为空！");
			}else if(old_pwd.getText().toString().equals(new_pwd.getText().toString())){
				ToastUtil.showToast(this, "新密码不能与旧密码一致！");
			}else if(repeat_pwd.getText().toString().equals("")){
				ToastUtil.showToast(this, "请重复输入新密码！");
			}else if(!new_pwd.getText().toString().equals(repeat_pwd.getText().toString())){
				ToastUtil.showToast(this, "两次输入的新密码不一致！");
			}else {
				map.put("oldpassword", old_pwd.getText().toString());//旧密码
				map.put("newpassword", new_pwd.getText().toString());//新密码
				loadData(map, "set_new_pwd");
			}

			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration runs on every resume, so this screen is the callback target whenever it
		// returns to the foreground.
		BaseRequest.setIcall(this);
	}
}
