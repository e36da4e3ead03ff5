/*
 * Shared base for the train and flight order forms. Subclasses build passenger rows with
 * passagerRow and call orderingUser before any request. They then send form POSTs through post,
 * which shows the load dialog and queues the request on the shared Volley queue. order posts the
 * final form, copies the server's order into a PayDesc and opens PayActivity with request code
 * 10086. The screen closes only when PayActivity comes back with result 10010, so subclasses that
 * override onActivityResult must call super.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyleza.bean.TrainOrderIDBean;
import com.cyleza.utils.VerificationTools;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.request.RequestUrl;

import java.util.Map;

/**
 * 火车票、机票订单填写的共同部分：乘客行、下单前的检查、表单请求，下单后进入支付。
 */
public abstract class FillOrderActivity extends Activity {

	/** One row of the passenger list: name, "(成人)", id type and number; its delete icon calls remove. */
	protected View passagerRow(String name, String type, String number, View.OnClickListener remove) {
		// Inflated without a parent, so the size attributes on the row layout's root are not
		// applied; the row takes whatever the parent gives it when added.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_fill_order_passager, null);
		((TextView) view.findViewById(R.id.layout_passager_name)).setText(name);
		((TextView) view.findViewById(R.id.layout_passager_attr)).setText("(成人)");
		((TextView) view.findViewById(R.id.layout_passager_type)).setText(type + "： ");
		((TextView) view.findViewById(R.id.layout_passager_number)).setText(number);
		// The row does not remove itself; the caller's listener has to drop the passenger and
		// rebuild the list.
		view.findViewById(R.id.iv_layout_passager).setOnClickListener(remove);
		return view;
	}

	/**
	 * The checks before an order, in turn: logged in (else the login screen opens), a passenger, a contact
	 * name and a good phone. Gives the user id, or null once what is missing has been shown.
	 */
	protected String orderingUser(boolean noPassager, String noPassagerText, EditText name, EditText phone) {
		// When no user id is stored, the empty default sends the user to login and the method
		// returns null.
		String userId = SPUtils.getString(this, SPKey.USER_ID, "");
		// Only the first failing check shows its message; later checks are not evaluated. For
		// example, a logged-in user with no passenger sees noPassagerText and nothing about the
		// contact.
		if ("".equals(userId)) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (noPassager) {
			Toast.makeText(this, noPassagerText, Toast.LENGTH_SHORT).show();
		} else if (name.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
		} else if (!VerificationTools.phoneVerification(phone.getText().toString().trim())) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			return userId;
		}
		return null;
	}

	/**
	 * POST form request. No retry, so an order is never sent twice.
	 */
	protected void post(String url, final Map<String, String> params, Listener<String> listener) {
		// Dialog shown before queueing; the error listener below dismisses it, but every success
		// listener passed in must dismiss it too.
		DialogUtil.showLoadDialog(this);
		StringRequest request = new StringRequest(Method.POST, url, listener, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissLoadDialog();
				Toast.makeText(FillOrderActivity.this, "网络错误，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// The caller's map becomes the form body when Volley builds the request.
				return params;
			}
		};
		// 10000 ms socket timeout, 0 retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		BaseRequest.getQueue().add(request);
	}

	/** Places the order and goes on to payment with the order the server made. */
	protected void order(Map<String, String> params) {
		post(RequestUrl.getPlaneOrderId, params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				DialogUtil.dismissLoadDialog();
				TrainOrderIDBean bean = new Gson().fromJson(response, TrainOrderIDBean.class);
				// The reply code is compared as the string "0"; any other code shows the server's
				// desc and stays on the form.
				if (!"0".equals(bean.code)) {
					Toast.makeText(FillOrderActivity.this, bean.desc, Toast.LENGTH_SHORT).show();
					return;
				}
				PayDesc desc = new PayDesc();
				desc.out_trade_no = bean.data.out_trade_no;
				desc.money = bean.data.money;
				desc.title = bean.data.title;
				desc.description = bean.data.description;
				Intent intent = new Intent(FillOrderActivity.this, PayActivity.class);
				intent.putExtra("desc", desc);
				// Request code 10086 is the one onActivityResult below waits for.
				startActivityForResult(intent, 10086);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of payment, leaves the form open so the user can
		// try again.
		if (requestCode == 10086 && resultCode == 10010) {
			// 支付成功
			finish();
		}
	}
}
