/*
 * Installment checkout: it shows an order that arrives as JSON, lets the user pick a number of
 * periods and a repayment day, opens a contract preview, and submits the installment request. The
 * order map, the resolved total and the down payment are read once during setup and are then used
 * by both the preview handler and the commit handler. Both handlers run checkPlan first. A
 * successful reply either sends the user to PayActivity to pay the down payment, or ends through
 * done(), which also runs when PayActivity returns result 10010.
 */
package com.landetec.travel.activitys.public_;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.bean.FenDesc;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.public_.OrderRequest;
import com.landetec.travel.utils.DialogWZUtil;

import java.util.HashMap;

/**
 * 分期付款: 选择期数和还款日, 查看合同, 提交分期订单
 */
public class StagesPayActivity extends BaseActivity implements IHttpCall {

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private TextView tv_title, tv_total, tv_first_pay, tv_desc, tv_qishu, tv_huankuanri, tv_compact;
	private CheckBox cb_agree;
	private Button bt_commit;

	/**
	 * These are the order fields parsed from the "fenqi_data" extra. They are copied as the base
	 * of the submit parameters, so every field is sent with the request.
	 */
	private HashMap<String, String> fenqi;
	private String total;
	/**
	 * This stays "0" unless the "desv" extra supplies a down payment.
	 */
	private String first_pay = "0";
	private static final String[] PERIODS = { "3", "6", "12" };
	/**
	 * Filled with "1" to "28" in onCreateView and offered as the repayment-day choices.
	 */
	private final String[] days = new String[28];

	@SuppressWarnings("unchecked")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// The raw HashMap class is passed to the parser, which is why this method suppresses the
		// unchecked warning.
		fenqi = JsonUtils.fromJson(getIntent().getStringExtra("fenqi_data"), HashMap.class);
		// Example: with {"total":"100","real_total":"80"} the total is "80". Without real_total it
		// is "100".
		total = fenqi.get("real_total") != null ? fenqi.get("real_total") : fenqi.get("total");
		for (int i = 0; i < days.length; i++) {
			// i=0 gives "1" and i=27 gives "28".
			days[i] = (i + 1) + "";
		}
		return inflater.inflate(R.layout.activity_stages_pay, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_first_pay = (TextView) findViewById(R.id.tv_first_pay);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_qishu = (TextView) findViewById(R.id.tv_qishu);
		tv_huankuanri = (TextView) findViewById(R.id.tv_huankuanri);
		tv_compact = (TextView) findViewById(R.id.tv_compact);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		bt_commit = (Button) findViewById(R.id.bt_commit);

		// 额度不足时需首付
		FenDesc desv = (FenDesc) getIntent().getSerializableExtra("desv");
		// Without desv, first_pay stays "0" and tv_desc keeps the text from the layout.
		if (desv != null) {
			first_pay = desv.money;
			tv_desc.setText(desv.text);
		}
		tv_title.setText(fenqi.get("title"));
		tv_total.setText("￥" + total);
		tv_first_pay.setText("￥" + first_pay);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("分期付款");
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_qishu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker writes the chosen value into tv_qishu. The text of that view is the
				// only record of the choice, and checkPlan and the commit read it from there.
				DialogWZUtil.showPicker(StagesPayActivity.this, tv_qishu, PERIODS);
			}
		});
		tv_huankuanri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogWZUtil.showPicker(StagesPayActivity.this, tv_huankuanri, days);
			}
		});
		tv_compact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contract preview opens only after both choices are made. The agreement
				// checkbox is not needed for it.
				if (checkPlan()) {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("title", fenqi.get("title"));
					data.put("num", fenqi.get("num"));
					data.put("first_pay", first_pay);
					data.put("total", total);
					// Both total and real_total carry the already resolved total.
					data.put("real_total", total);
					data.put("refund_date", tv_huankuanri.getText().toString());
					data.put("period", tv_qishu.getText().toString());
					Intent intent = new Intent(StagesPayActivity.this, StagesPayContractActivity.class);
					intent.putExtra("data", new Gson().toJson(data));
					startActivity(intent);
				}
			}
		});
		bt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkPlan()) {
					return;
				}
				if (!cb_agree.isChecked()) {
					ToastUtil.showToast(StagesPayActivity.this, "请查看并同意分期合同");
					return;
				}
				// A copy of fenqi is made, so adding period and refund_date does not change the
				// stored order map.
				HashMap<String, String> params = new HashMap<String, String>(fenqi);
				params.put("period", tv_qishu.getText().toString());
				params.put("refund_date", tv_huankuanri.getText().toString());
				loadData(params, RequestTag.PAY_FENQI);
			}
		});
	}

	/**
	 * Returns false with a toast when the period or the repayment day is still empty. The period
	 * is checked first.
	 */
	private boolean checkPlan() {
		if ("".equals(tv_qishu.getText().toString())) {
			ToastUtil.showToast(this, "请选择分期期数");
			return false;
		}
		if ("".equals(tv_huankuanri.getText().toString())) {
			ToastUtil.showToast(this, "请选择还款日");
			return false;
		}
		return true;
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (RequestTag.PAY_FENQI.equals(tag)) {
			DialogUtil.showLoadDialog(this);
			OrderRequest.fenqiPayRequest(params, tag);
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null && RequestTag.PAY_FENQI.equals(bean.tag)) {
			DialogUtil.dismissLoadDialog();
			// Every state other than "0" shows the same failure toast; the server's message is not
			// shown.
			if (!"0".equals(bean.state)) {
				ToastUtil.showToast(this, "分期申请失败");
				return;
			}
			PayDesc desc = (PayDesc) bean.obj;
			// is_pay "0" means the down payment must be paid first. A null obj or any other is_pay
			// value goes straight to done().
			if (desc != null && "0".equals(desc.is_pay)) {
				// 首付未付: 先支付首付
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("desc", desc);
				// Request code 10086 is paired with result code 10010 in onActivityResult.
				startActivityForResult(intent, 10086);
			} else {
				done();
			}
		}
	}

	/**
	 * Opens the success screen, reports result 10010 to whoever started this screen, and closes.
	 */
	private void done() {
		startActivity(new Intent(this, StagesPaySuccessfulActivity.class));
		setResult(10010);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only PayActivity returning 10010 for request 10086 finishes the flow; any other result
		// leaves the user here.
		if (requestCode == 10086 && resultCode == 10010) {
			done();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}
}
