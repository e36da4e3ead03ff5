package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyleza.bean.TrainOrderIDBean;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.google.gson.Gson;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.request.RequestUrl;

import java.util.Map;

/**
 * 火车票、机票订单填写的共同部分：表单请求，下单后进入支付。
 */
public abstract class FillOrderActivity extends Activity {

	/**
	 * POST form request. No retry, so an order is never sent twice.
	 */
	protected void post(String url, final Map<String, String> params, Listener<String> listener) {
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
				return params;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		Volley.newRequestQueue(this).add(request);
	}

	/** Places the order and goes on to payment with the order the server made. */
	protected void order(Map<String, String> params) {
		post(RequestUrl.getPlaneOrderId, params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				DialogUtil.dismissLoadDialog();
				TrainOrderIDBean bean = new Gson().fromJson(response, TrainOrderIDBean.class);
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
				startActivityForResult(intent, 10086);
			}
		});
	}
}
