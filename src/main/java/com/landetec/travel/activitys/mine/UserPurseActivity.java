/*
 * Shows the user's wallet: credit limit, available credit, amount spent and the account phone
 * number. The phone comes from the cached "user_info" JSON. The wallet figures come from a POST of
 * the user id to the wallet URL through the shared Volley queue. Each reply is parsed first as
 * TicketBaseBean to check that code is 0, then as MyWalletBean to fill the views; otherwise its
 * desc is shown. Credit payment closes the screen and sends a message to the home page handler,
 * and credit bill opens MyBillActivity.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.landetec.travel.LandeTecApplication;
import com.landetec.travel.R;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.utils.MyStringRequest;
import com.cyleza.bean.MyWalletBean;
import com.cyleza.bean.TicketBaseBean;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class UserPurseActivity extends BaseActivity implements View.OnClickListener {
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private TextView purse_credit_payment; // 信用支付
	private TextView purse_credit_order; // 信用账单
	private TextView user_account; // 账号
	private TextView line_of_credit; // 信用额度
	private TextView purse_credit_money; // 信用可用
	private TextView purse_residue_credit; // 消费额
	private String mobile; // 用户电话

	private String credit_limit;  // 额度
	private String available_credit_limit; // 可用额度
	private String expensive; // 已消费

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_user_purse, null);
	}

	@Override
	protected void finView() {
		title_bar = (View) findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		purse_credit_payment = (TextView) findViewById(R.id.purse_credit_payment);
		purse_credit_order = (TextView) findViewById(R.id.purse_credit_order);
		line_of_credit = (TextView) findViewById(R.id.line_of_credit);
		user_account = (TextView) findViewById(R.id.user_account);
		purse_credit_money = (TextView) findViewById(R.id.purse_credit_money);
		purse_residue_credit = (TextView) findViewById(R.id.purse_residue_credit);

		String useInfo = SPUtils.getString(this, "user_info", "");
		Gson gson = new Gson();
		UserBean bean = gson.fromJson(useInfo, UserBean.class);
		// The account line uses this cached phone, not a value from the wallet reply.
		mobile = bean.user_phone;
		
		getUserInfo(SPUtils.getString(this, SPKey.USER_ID, "0")); // 用户个人信息数据
	}

	private void getUserInfo(final String user_id) {
		// Dismissed by both the success and the error listener.
		DialogUtil.showLoadDialog(this);
		String url = RequestUrl.my_wallet;
		RequestQueue requestQueue = BaseRequest.getQueue();
		MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						DialogUtil.dismissLoadDialog();
						Gson gson = new Gson();
						// The reply is parsed twice: the base bean gives code and desc, and only
						// code 0 triggers the full MyWalletBean parse.
						TicketBaseBean baseBean = gson.fromJson(response, TicketBaseBean.class);
						if(baseBean.code == 0){
							MyWalletBean bean = gson.fromJson(response, MyWalletBean.class);
							credit_limit = bean.data.credit_limit;
							available_credit_limit = bean.data.available_credit_limit;
							expensive = bean.data.expensive;
							// Values are shown as received, e.g. credit_limit "5000" displays as
							// "信用额度: 5000元"; a null shows as "null".
							line_of_credit.setText("信用额度: " + credit_limit + "元");
							user_account.setText("账号: " + mobile);
							purse_credit_money.setText("￥" + available_credit_limit);
							purse_residue_credit.setText("￥" + expensive);
							
						}else{
							Toast.makeText(UserPurseActivity.this, baseBean.desc, Toast.LENGTH_SHORT).show();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissLoadDialog();
						// Shown for any VolleyError, not only timeouts.
						Toast.makeText(UserPurseActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("user_id", user_id);
				return params;
			}
		};
		// A 50-second timeout and one retry; the 1.0 backoff multiplier keeps the retry's timeout
		// at 50 seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		requestQueue.add(stringRequest);

	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("我的钱包");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		purse_credit_payment.setOnClickListener(this);
		purse_credit_order.setOnClickListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.purse_credit_payment: // 信用支付
			// The screen finishes first, and then the message is posted to the application-wide
			// homePagerJump handler.
			finish();
			//发消息让首页跳转
			Message cityHandler = new Message();
			cityHandler.what = 10086;
			LandeTecApplication.homePagerJump.sendMessage(cityHandler);
			break;
		case R.id.purse_credit_order: // 信用账单
			Intent myBilll = new Intent(this, MyBillActivity.class);
			startActivity(myBilll);
			break;
		default:
			break;
		}
	}
}
