/*
 * Enrollment form for one customization item that sends the user's name, phone and email together
 * with the item id. The id comes from the "CusId" extra that CusDetailsActivity puts in the
 * intent, and it is sent as "package_id". The submit handler validates the fields, then passes the
 * map through loadData to CustomizationRequest.cusEnroll under the tag "cus_enroll". onResponse
 * closes the screen on success. setListener needs img_left from setTitleMsg, which in turn needs
 * the title views from finView.
 */
package com.landetec.travel.activitys.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.request.shop.CustomizationRequest;

import java.util.HashMap;

/**
 * 
 * 
 * Title: CusEnrollActivity
 * 
 * Description: 定制报名页
 * 
 */
public class CusEnrollActivity extends BaseActivity implements IHttpCall {

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private EditText enroll_name;//用户姓名
	
	private EditText enroll_phone;//用户手机号
	
	private EditText enroll_email;//用户email
	
	private Button enroll_submit;//报名按钮
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_cus_enroll,null);
		return view;
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);

		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);

		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		
		enroll_name = (EditText) findViewById(R.id.enroll_name);
		
		enroll_phone = (EditText) findViewById(R.id.enroll_phone);
		
		enroll_email = (EditText) findViewById(R.id.enroll_email);
		
		enroll_submit = (Button) findViewById(R.id.enroll_submit);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("立即报名");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CusEnrollActivity.this.finish();
			}
		});
		enroll_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String,String> maps=new HashMap<String, String>();
				// The id is put into the map before validation, so it is present whenever the
				// request is sent. A missing extra gives a null value.
				maps.put("package_id", getIntent().getStringExtra("CusId"));
				// These are exact comparisons with the empty string, so input made only of spaces
				// passes.
				if(!enroll_name.getText().toString().equals("")&&!enroll_phone.getText().toString().equals("")&&!enroll_email.getText().toString().equals("")){
					maps.put("your_name", enroll_name.getText().toString());
					maps.put("your_phone", enroll_phone.getText().toString());
					maps.put("your_email", enroll_email.getText().toString());
					loadData(maps, "cus_enroll");
				}else if(enroll_name.getText().toString().equals("")){
					ToastUtil.showToast(CusEnrollActivity.this, "请填写姓名！");
				}else if(enroll_phone.getText().toString().equals("")){
					ToastUtil.showToast(CusEnrollActivity.this, "请填写手机号！");
				}else if(enroll_email.getText().toString().equals("")){
					ToastUtil.showToast(CusEnrollActivity.this, "请填写邮箱！");
				}
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> maps, String tag) {
		// Dialog 1205 opens for any non-null tag, but only "cus_enroll" sends a request, and only
		// onResponse closes the dialog.
		if (tag != null) {
			DialogUtil.showLoadDialog(CusEnrollActivity.this,
					1205, false);// 打开动画
			if ("cus_enroll".equals(tag)) {
				CustomizationRequest.cusEnroll(maps, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		DialogUtil.dismissDialog(1205);// 关闭动画
		// Only state "0" counts as success. Other states close the dialog silently and keep the
		// form open with its input.
		if (bean != null && "cus_enroll".equals(bean.tag)&&bean.state.equals("0")) {
			ToastUtil.showToast(CusEnrollActivity.this, "报名成功！");
			finish();
		}
	}
	
	/**
	 * Registers this activity as the BaseRequest callback each time it returns to the front, so
	 * the enroll reply reaches onResponse.
	 */
	@Override
	public void onResume() {
		super.onResume();
		/* 当打开该Activity的时候需要为BaseRequest设置一个IHttpCall回调接口 */
		BaseRequest.setIcall(this);
	}
}
