/*
 * Collects a custom trip request from eight form fields and sends it to the server. finView binds
 * the views, setTitleMsg adds the back image and the title, and setListener attaches the handlers.
 * setListener uses img_left, which setTitleMsg creates, and setTitleMsg uses fl_navi_left, which
 * finView finds, so the three must run in that order. Submitting checks that every field is
 * non-empty, builds a parameter map and passes it through loadData to
 * CustomizationRequest.cusActivity under the tag "cus_activity". The reply reaches onResponse
 * because onResume registers this activity with BaseRequest.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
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
 * Title: CusActivity
 * 
 * Description: 班级定制申请页
 * 
 */
@SuppressLint("InflateParams")
public class CusActivity extends BaseActivity implements OnClickListener,
		IHttpCall {

	/**
	 * These are the title bar container, its left slot and its middle label. img_left is inflated
	 * in setTitleMsg rather than found in the layout.
	 */
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private EditText cus_start_city;// 起始城市

	private EditText cus_end_city;// 目的城市

	/**
	 * This is a TextView rather than an EditText, because its value comes from the time dialog
	 * opened in onClick.
	 */
	private TextView cus_start_time;// 出发时间

	private EditText people_nums;// 人数

	private EditText cus_budget;// 预算

	private EditText cus_name;// 姓名

	private EditText cus_phone;// 手机号

	private EditText cus_email;// 邮箱

	private Button cus_submit;// 提交按钮
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_cus,null);
		return view;
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);

		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);

		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		cus_start_city = (EditText) findViewById(R.id.cus_start_city);

		cus_end_city = (EditText) findViewById(R.id.cus_end_city);

		cus_start_time = (TextView) findViewById(R.id.cus_start_time);

		people_nums = (EditText) findViewById(R.id.people_nums);

		cus_budget = (EditText) findViewById(R.id.cus_budget);

		cus_name = (EditText) findViewById(R.id.cus_name);

		cus_phone = (EditText) findViewById(R.id.cus_phone);

		cus_email = (EditText) findViewById(R.id.cus_email);

		cus_submit = (Button) findViewById(R.id.cus_submit);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("活动定制");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cus_start_time.setOnClickListener(this);
		cus_submit.setOnClickListener(this);
	}

	/**
	 * The loading dialog 1205 is shown for any non-null tag, but a request is sent only for
	 * "cus_activity". Any other tag would leave the dialog open, since only onResponse dismisses
	 * it.
	 */
	@Override
	protected void loadData(HashMap<String, String> maps, String tag) {
		if (tag != null) {
			DialogUtil.showLoadDialog(CusActivity.this,
					1205, false);// 打开动画
			if ("cus_activity".equals(tag)) {
				CustomizationRequest.cusActivity(maps, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// The dialog id must match the one used in loadData. Dismissing comes before any check, so
		// a null bean or a failed state still closes the dialog.
		DialogUtil.dismissDialog(1205);// 关闭动画

		// Only state "0" counts as success. Any other state closes the dialog and leaves the form
		// on screen with its values and no message.
		if (bean != null && "cus_activity".equals(bean.tag)
				&& bean.state.equals("0")) {
			ToastUtil.showToast(CusActivity.this, "定制申请提交成功！");
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cus_start_time:
			// The dialog writes the chosen time into cus_start_time, and the submit check later
			// reads it from there.
			DialogUtil.showTimeDialog(CusActivity.this, cus_start_time, false);
			break;

		case R.id.cus_submit:
			// Each check is an exact comparison with the empty string, so a field holding only
			// spaces passes and is sent as it is.
			if (!cus_start_city.getText().toString().equals("")
					&& !cus_end_city.getText().toString().equals("")
					&& !cus_start_time.getText().toString().equals("")
					&& !people_nums.getText().toString().equals("")
					&& !cus_budget.getText().toString().equals("")
					&& !cus_name.getText().toString().equals("")
					&& !cus_phone.getText().toString().equals("")
					&& !cus_email.getText().toString().equals("")) {
				// The keys are the request's parameter names. The values are the raw field text
				// with no trimming or format check, so a head count typed as "12" is sent as the
				// string "12".
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("travel_from", cus_start_city.getText().toString());
				maps.put("travel_to", cus_end_city.getText().toString());
				maps.put("depart_time", cus_start_time.getText().toString());
				maps.put("depart_num", people_nums.getText().toString());
				maps.put("budget", cus_budget.getText().toString());
				maps.put("your_name", cus_name.getText().toString());
				maps.put("your_phone", cus_phone.getText().toString());
				maps.put("your_email", cus_email.getText().toString());
				loadData(maps, "cus_activity");
			} else {
				ToastUtil.showToast(CusActivity.this, "请将定制信息填写完整！");
			}
			break;
		}
	}
	
	/**
	 * This runs on every resume, so this activity becomes the BaseRequest callback each time it
	 * comes back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		/* 当打开该Activity的时候需要为BaseRequest设置一个IHttpCall回调接口 */
		BaseRequest.setIcall(this);
	}
}
