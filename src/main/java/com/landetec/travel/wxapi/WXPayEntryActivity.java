/*
 * Shows the result of a WeChat payment. On creation it reads the stored pay type and JSON
 * description from shared preferences, builds the WeChat API and hands it the launching intent,
 * which calls back into onResp. onResp toasts the outcome by error code and closes the screen. On
 * success it also posts what 10086 to the application's homePagerJump handler, as the go-back
 * button does. The stored description is cleared each time the activity stops.
 */
package com.landetec.travel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.LandeTecApplication;
import com.landetec.travel.R;
import com.landetec.travel.bean.PayDesc;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @描述 支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,
		OnClickListener {

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private LinearLayout ll_paydone;
	private TextView tv_payjieguo;
	private TextView tv_goback;
	private RelativeLayout rl_chenggong;
	private RelativeLayout rl_shibai;
	private TextView tv_other;
	private String desc;
	private String type;
	private PayDesc descBean;  //支付结果描述的bean
	
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_result);

		// The type defaults to an empty string, but the description defaults to null, so the JSON
		// parse below is skipped when nothing was stored.
		type = SPUtils.getString(this, "pay_type", "");
		desc = SPUtils.getString(this, "pay_desc", null);
		if (desc != null) {
			descBean = JsonUtils.fromJson(desc, PayDesc.class);
		}

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// This dispatches the WeChat result carried by the launching intent to onReq or onResp on
		// this activity.
		api.handleIntent(getIntent(), this);

		findView();
	}

	/**  
	* @描述 初始化控件  
	 */  
	private void findView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		
		// The back icon is inflated with no parent and added into the left navigation slot;
		// onClick matches it by reference, not by id.
		img_left = View.inflate(this, R.layout.title_left_img,null);
		fl_navi_left.addView(img_left);
		img_left.setOnClickListener(this);
		fl_navi_mid.setText("支付结果");

		ll_paydone = (LinearLayout) findViewById(R.id.ll_paydone);
		tv_payjieguo = (TextView) findViewById(R.id.tv_payjieguo);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		rl_chenggong = (RelativeLayout) findViewById(R.id.rl_chenggong);
		rl_shibai = (RelativeLayout) findViewById(R.id.rl_shibai);
		tv_other = (TextView) findViewById(R.id.tv_other);

		tv_goback.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent current when this activity instance is
		// reused for a new result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled; other command types leave the screen open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// An errCode of 0 is success and -1 is failure; any other code is reported as
			// cancelled.
			if (resp.errCode == 0) {
				ToastUtil.showToast(this, "支付成功");
				// finish only schedules the close, so the message below is still sent.
				finish();
				Message cityHandler = new Message();
				cityHandler.what = 10086;
				LandeTecApplication.homePagerJump.sendMessage(cityHandler);
			} else if (-1 == resp.errCode) {
				ToastUtil.showToast(this, "支付失败");
				finish();
			} else {
				ToastUtil.showToast(this, "支付已取消");
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == img_left) {
			finish();
		} else if (v.getId() == R.id.tv_goback) {
			finish();
			Message cityHandler = new Message();
			cityHandler.what = 10086;
			LandeTecApplication.homePagerJump.sendMessage(cityHandler);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the description on every stop means a later launch with nothing newly stored
		// skips the parse.
		SPUtils.saveString(WXPayEntryActivity.this, "pay_desc", null);
	}
}
