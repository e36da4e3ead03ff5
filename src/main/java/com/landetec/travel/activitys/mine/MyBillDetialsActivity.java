/*
 * Shows one bill's header figures and its list of instalment rows, and lets the user start
 * repaying it. The bill arrives as a serialized BillData extra plus a user id; finView uses its id
 * to request get_billdetials, and onResponse fills the screen through fillView. Tapping the right
 * title button sends pay_rightnow with the loaded bill_sn; if the reply says payment is due,
 * PayActivity is started for a result, and a 10010 result code triggers a fresh detail request.
 * Each request shows the loading dialog and every non-null reply hides it.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.adapters.BillDetialsAdapter;
import com.landetec.travel.bean.BillBean.BillData;
import com.landetec.travel.bean.BillDetials;
import com.landetec.travel.bean.BillDetials.BillFenDetials;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.request.mine.MineRequest;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class MyBillDetialsActivity extends BaseActivity implements IHttpCall {
	private View title_bar;
	private ListView lf_xiangqing;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private FrameLayout fl_navi_right;
	private TextView tv_right;
	private String user_id;
	private BillData billData;
	private HashMap<String, String> params;
	private TextView tv_money, tv_num, tv_title, tv_billnum;
	private BillDetialsAdapter adapter;
	/**
	 * Last successful detail reply; it stays null until one arrives, and the pay button checks it
	 * before sending a repay request.
	 */
	private BillDetials detials;

	/**
	 * Guards the one-time inflation of the header view; later fillView calls reuse the text views
	 * found on the first call.
	 */
	private boolean is_firstload = true;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

		Intent data_intent = getIntent();
		user_id = data_intent.getStringExtra("user_id");
		// This extra must be present, because finView reads billData.id without a null check.
		billData = (BillData) data_intent.getSerializableExtra("billData");
		return inflater.inflate(R.layout.activity_billdetials, null);
	}

	@Override
	protected void finView() {

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		fl_navi_right = (FrameLayout) title_bar.findViewById(R.id.fl_navi_right);
		tv_right = (TextView) title_bar.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);

		lf_xiangqing = (ListView) findViewById(R.id.lf_xiangqing);
		// The adapter is built here but attached only in fillView, after the header has been
		// added.
		adapter = new BillDetialsAdapter(this, user_id, billData.id);

		params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("id", billData.id);
		this.loadData(params, "get_billdetials");
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("账单详情");
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBillDetialsActivity.this.finish();
			}
		});

		fl_navi_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detials != null) {
					// params is shared with the detail request, so it is cleared and refilled with
					// the repay keys.
					params.clear();
					params.put("user_id", user_id);
					params.put("repay_sn", detials.bill_sn);
					loadData(params, "pay_rightnow");
				} else {
					ToastUtil.showToast(MyBillDetialsActivity.this, "没有要还的账单");
				}
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// An unknown tag sends nothing and shows no dialog.
		if (tag != null) {
			if ("get_billdetials".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				MineRequest.getBillDetials(params, tag);
			} else if ("pay_rightnow".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				MineRequest.payHuanRightNow(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			// Dismissed before the tag check, so a reply to either request hides the dialog.
			DialogUtil.dismissLoadDialog();
			if ("get_billdetials".equals(bean.tag)) {
				// A non-zero state leaves the screen unchanged and shows no message.
				if ("0".equals(bean.state)) {
					detials = (BillDetials) bean.obj;
					if (detials != null) {
						fillView(detials);
					}
				}
			} else if ("pay_rightnow".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					PayDesc desc = (PayDesc) bean.obj;
					if (desc != null) {
						// is_pay equal to "0" opens PayActivity with the PayDesc and from set to
						// "bill"; any other value only shows a toast.
						if ("0".equals(desc.is_pay)) {
							Intent intent = new Intent();
							intent.putExtra("desc", desc);
							intent.putExtra("from", "bill");
							intent.setClass(MyBillDetialsActivity.this, PayActivity.class);
							// onActivityResult matches this request code to reload the details
							// after payment.
							startActivityForResult(intent, 10086);
						} else {
							ToastUtil.showToast(this, "无需还款");
						}
					}
				}
			}
		}
	}

	private void fillView(BillDetials detials) {
		View view = null;
		if (is_firstload) {
			view = View.inflate(this, R.layout.bill_head, null);

			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_billnum = (TextView) view.findViewById(R.id.tv_billnum);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
			tv_num = (TextView) view.findViewById(R.id.tv_num);
		}

		// Header text is set on every call, so a reload after payment refreshes the figures.
		tv_title.setText(detials.title + "");
		tv_billnum.setText("消费账单: " + detials.bill_sn);
		tv_money.setText(detials.bill_amount);
		tv_num.setText(detials.period);

		// On the first call the header is added before setAdapter, the order ListView on older
		// platform versions requires; later calls only attach the same adapter again.
		if (is_firstload) {
			lf_xiangqing.addHeaderView(view);
			is_firstload = false;
			lf_xiangqing.setAdapter(adapter);
		} else {
			lf_xiangqing.setAdapter(adapter);
		}

		List<BillFenDetials> billlist = detials.billlist;
		// A null billlist keeps whatever rows the adapter already had.
		if (billlist != null) {
			adapter.setDatas(billlist);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the PayActivity launch finishing with result code 10010 reloads; every other result
		// goes straight to super.
		if (requestCode == 10086 && resultCode == 10010) {
			// Details are fetched again with the same user id and bill id that finView used.
			params.put("user_id", user_id);
			params.put("id", billData.id);
			this.loadData(params, "get_billdetials");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
