/*
 * Resets a forgotten password in two server steps. The send-code button asks for a verification
 * code for the entered phone number, and the confirm button then sends the phone, code and new
 * password. Both go through loadData, which picks the LoginAndRegist call by tag. Both replies
 * come back to onResponse, which branches on the same tag once onResume has registered this
 * activity with BaseRequest. A successful reset closes the screen.
 */
package com.landetec.travel.activitys.public_;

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
import com.landetec.travel.request.public_.LoginAndRegist;

import java.util.HashMap;

/**
 * 忘记密码界面
 * 
 */
public class FindPasswordActivity extends BaseActivity implements IHttpCall
{
	private View title_bar;

	private FrameLayout fl_navi_left;

	private TextView fl_navi_mid;
	private View img_left;// 返回键

	private EditText et_user_phone;
	// 验证码
	private EditText et_code;
	private TextView ib_sendcode;// 获取验证码
	// 新密码
	private EditText et_user_pass;
	// 确定按钮
	private Button bt_makesure;
	
	
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		
		return inflater.inflate(R.layout.activity_findpassword, null);
	}

	@Override
	protected void finView()
	{

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		ib_sendcode = (TextView) findViewById(R.id.ib_sendcode);

		et_user_pass = (EditText) findViewById(R.id.et_user_pass);

		bt_makesure = (Button) findViewById(R.id.bt_makesure);

	}

	@Override
	protected void setTitleMsg()
	{
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("忘记密码");
	}

	@Override
	protected void setListener()
	{
		// 返回监听
		fl_navi_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();

			}
		});
		// 确认按钮监听
		bt_makesure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String str_phoneNum = et_user_phone.getText().toString();
				String str_code = et_code.getText().toString();
				String str_user_pass = et_user_pass.getText().toString();
				// Checks run in order: phone present, phone format, code present, password
				// present. The first one that fails shows its toast and nothing is sent.
				if (!"".equals(str_phoneNum))
				{
					if (RegularUtils.isMobileNO(str_phoneNum))
					{
						if (!"".equals(str_code))
						{
							if (!"".equals(str_user_pass))
							{
								HashMap<String, String> find_param = new HashMap<>();
								find_param.put("user_phone", str_phoneNum);
								find_param.put("cpatcha", str_code);
								find_param.put("password", str_user_pass);

								loadData(find_param, "found_password");
							}
							else
							{
								ToastUtil.showToast(FindPasswordActivity.this, "请输入新密码");
							}
						}
						else
						{
							ToastUtil.showToast(FindPasswordActivity.this, "请输入验证码");
						}

					}
					else
					{
						ToastUtil.showToast(FindPasswordActivity.this, "请输入正确格式的手机号");
					}
				}
				else
				{
					ToastUtil.showToast(FindPasswordActivity.this, "请输入手机号");
				}
			}
		});
		ib_sendcode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String user_num = et_user_phone.getText().toString();
				// Only the phone is checked here; the code and password fields may still be empty
				// when a code is requested.
				if (!"".equals(user_num))
				{
					if (RegularUtils.isMobileNO(user_num))
					{
						HashMap<String, String> code_send = new HashMap<>();
						code_send.put("user_phone", user_num);
						loadData(code_send, "found_password_sendcode");
					}
					else
					{
						ToastUtil.showToast(FindPasswordActivity.this, "请输入正确格式的手机号");
					}
				}
				else
				{
					ToastUtil.showToast(FindPasswordActivity.this, "请输入手机号");
				}
			}
		});

	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag)
	{
		if (tag != null)
		{
			// The dialog is shown for any non-null tag, while only the two tags below send a
			// request.
			DialogUtil.showLoadDialog(this);
			// 发送验证码
			if ("found_password_sendcode".equals(tag))
			{
				LoginAndRegist.founSendCode(params, tag);
			}
			// 找回密码
			else if ("found_password".equals(tag))
			{
				LoginAndRegist.founPassword(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean)
	{
		if (bean != null)
		{
			// Closed for any non-null response before the tag check; a null bean leaves it
			// showing.
			DialogUtil.dismissLoadDialog();
			// 获取验证码
			if ("found_password_sendcode".equals(bean.tag))
			{
				// States "0" and "1" both start the timer on the send-code view; "1" shows the
				// server's text from bean.obj instead of a fixed message. Any other state only
				// reports failure and starts no timer.
				if ("0".equals(bean.state))
				{
					TimerUtils.startTimer(ib_sendcode, this);
					ToastUtil.showToast(this, "发送成功");
				}
				else if ("1".equals(bean.state))
				{
					TimerUtils.startTimer(ib_sendcode, this);
					String desc = (String) bean.obj;
					ToastUtil.showToast(this, desc);
				}
				else
				{
					ToastUtil.showToast(this, "发送失败");
				}
			}
			// 修改密码
			else if ("found_password".equals(bean.tag))
			{
				// Only state "0" finishes the screen; any other state keeps the entered values so
				// the user can retry.
				if ("0".equals(bean.state))
				{
					ToastUtil.showToast(this, "修改成功");
					finish();
				}
				else
				{
					ToastUtil.showToast(this, "修改失败,请重试");
				}
			}

		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		/* 设置HTTP请求的监听接口 */
		BaseRequest.setIcall(this);
	}


}
