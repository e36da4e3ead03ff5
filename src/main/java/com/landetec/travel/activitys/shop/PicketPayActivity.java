/*
 * Shows a cinema ticket checkout for seats chosen on an earlier screen and submits either a full
 * payment or an installment request. onCreateView reads the seats, showing and cinema from the
 * Intent extras before finView fills the views and computes the total. The buttons call toPay,
 * which rebuilds the shared payAll and info maps. A full payment goes straight to loadData. An
 * installment first shows a warning dialog whose listener sends an eligibility check. onResponse
 * routes each reply by its tag, either to PayActivity or StagesPayActivity, or to a message.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.activitys.public_.StagesPayActivity;
import com.landetec.travel.bean.CinemaBean;
import com.landetec.travel.bean.FenDesc;
import com.landetec.travel.bean.Foretell;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.bean.RowColunmBean;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.public_.OrderRequest;
import com.landetec.travel.request.shop.FilmPicketRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class PicketPayActivity extends BaseActivity implements IHttpCall {

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private TextView tv_cinename;
	private TextView tv_cinema_adr;
	private TextView tv_cinema_msg;
	private TextView tv_zuoci;
	private ImageButton tv_xuanze;
	private EditText et_phone;
	private TextView tv_paymoney;
	private Button bt_payall;
	private Button bt_payfenqi;

	private String user_id;
	private Intent intent;
	// Seat price times seat count, in the same unit as foretell.price; it is divided by 100.0
	// wherever it is shown or sent.
	private double total;
	private double price;
	private String real_name;
	private String rank;
	private String email;

	private List<RowColunmBean> sitCount;
	private Foretell foretell;
	private CinemaBean cinema;
	private String cinema_msg;

	// payAll holds the order request parameters; info holds the seat details that toPay serializes
	// to JSON under payAll's "info" key.
	HashMap<String, String> payAll = new HashMap<String, String>();
	HashMap<String, String> info = new HashMap<String, String>();
	Gson gson = new Gson();

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

		intent = getIntent();
		// Unchecked cast of the extra; finView dereferences sitCount, foretell and cinema without
		// null checks, so all three extras must be present.
		sitCount = (List<RowColunmBean>) intent.getSerializableExtra("sitCount");
		foretell = (Foretell) intent.getSerializableExtra("foretell");
		cinema = (CinemaBean) intent.getSerializableExtra("cinema");
		cinema_msg = intent.getStringExtra("cinema_msg");

		return inflater.inflate(R.layout.activity_picket_pay, null);
	}

	@Override
	protected void finView() {
		// Registers this activity so the request classes deliver their replies to onResponse.
		BaseRequest.setIcall(this);
		user_id = SPUtils.getString(PicketPayActivity.this, SPKey.USER_ID, "");

		title_bar = findViewById(R.id.ic_activity);

		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		tv_cinename = (TextView) findViewById(R.id.tv_cinename);
		tv_cinema_adr = (TextView) findViewById(R.id.tv_cinema_adr);
		tv_cinema_msg = (TextView) findViewById(R.id.tv_cinema_msg);
		tv_zuoci = (TextView) findViewById(R.id.tv_zuoci);
		tv_xuanze = (ImageButton) findViewById(R.id.tv_xuanze);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		bt_payall = (Button) findViewById(R.id.bt_payall);
		bt_payfenqi = (Button) findViewById(R.id.bt_payfenqi);

		tv_cinename.setText(cinema.cinemaName);
		tv_cinema_adr.setText(cinema.address);
		tv_cinema_msg.setText(cinema_msg);

		// Builds one label per seat from the row and column numbers, e.g. row 5, column 7 gives
		// "5排7号座" followed by a tab.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sitCount.size(); i++) {
			RowColunmBean rowColunmBean = sitCount.get(i);
			sb.append(rowColunmBean.rowNum);
			sb.append("排");
			sb.append(rowColunmBean.columnNum);
			sb.append("号座\t");
		}

		tv_zuoci.setText(sb.toString());

		// Throws NumberFormatException if foretell.price is not numeric. Example: price "3500"
		// with 2 seats gives total 7000.0, shown as "70.0".
		price = Double.parseDouble(foretell.price);
		total = price * sitCount.size();
		tv_paymoney.setText(new StringBuilder(String.valueOf(total / 100.0)).toString());

	}

	@Override
	protected void setTitleMsg() {
		// img_left is only assigned here, so this must run before setListener, whose first line
		// dereferences it.
		img_left = View.inflate(PicketPayActivity.this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("支付");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// The seat-selection button only closes this screen, returning to the previous one.
		tv_xuanze.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		bt_payfenqi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String str_phone = et_phone.getText().toString();
				// Only an empty field is rejected; the number's format is not checked here.
				if ("".equals(str_phone)) {
					ToastUtil.showToast(PicketPayActivity.this, "请输入手机号");
				} else {
					payAll.clear();
					info.clear();
					toPay("2",str_phone);
				}
			}
		});
		bt_payall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String str_phone = et_phone.getText().toString();
				if ("".equals(str_phone)) {
					ToastUtil.showToast(PicketPayActivity.this, "请输入手机号");
				} else {
					payAll.clear();
					info.clear();
					toPay("1",str_phone);
				}
			}
		});

	}

	// pay_type "1" means full payment and "2" means installments; the caller clears both maps
	// first.
	protected void toPay(String pay_type, String str_phone) {
		StringBuffer sb = new StringBuffer();
		// seatIds pairs each seat's rowId and columnId with ":" and puts "|" only between seats,
		// e.g. "3:5|3:6".
		for (int i = 0; i < sitCount.size(); i++) {
			RowColunmBean rowColunmBean = sitCount.get(i);
			sb.append(rowColunmBean.rowId);
			sb.append(":");
			sb.append(rowColunmBean.columnId);
			if (i != sitCount.size() - 1) {
				sb.append("|");
			}

		}

		info.put("foretellId", foretell.foretellId);
		info.put("seatIds", sb.toString());
		info.put("count", new StringBuilder(String.valueOf(sitCount.size())).toString());
		// Sends the per-seat price scaled by 100.0, matching the scaling of total.
		info.put("price", new StringBuilder(String.valueOf(price / 100.0)).toString());
		info.put("mobile", str_phone);

		payAll.put("user_id", user_id);
		payAll.put("order_type", "7");
		payAll.put("pay_type", pay_type);
		payAll.put("total", new StringBuilder(String.valueOf(total / 100.0)).toString());
		payAll.put("num", new StringBuilder(String.valueOf(sitCount.size())).toString());
		payAll.put("title", new StringBuilder(String.valueOf(foretell.filmName)).toString());

		String cover = "http://img.vendor.example/images/201601/569df94035bdd.png";

		payAll.put("cover", cover);

		// depart_time is the device's current local time in this pattern.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String departTime = formatter.format(curDate);

		payAll.put("depart_time", departTime);
		// info is nested as a JSON string rather than as separate map entries.
		payAll.put("info", gson.toJson(info));

		// For installments, no request is sent yet; the dialog's click listener sends the
		// eligibility check instead.
		if ("2".equals(pay_type)) {
			String title = "分期付款的火车票和机票无法申请退款，请确认您的购票信息正确";
			DialogUtil.showForOneButton(PicketPayActivity.this, title, click);
		} else {
			loadData(payAll, RequestTag.filmPayAll);
		}
	}

	// Confirms the installment payment and checks whether the user may pay in installments
	OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// The eligibility request carries only user_id and total; the payAll already built is
			// forwarded later in onResponse.
			DialogUtil.dismissDialog(DialogUtil.oneButtonId);
			HashMap<String, String> yanzheng = new HashMap<String, String>();
			yanzheng.put("user_id", user_id);
			yanzheng.put("total", new StringBuilder(String.valueOf(total / 100.0)).toString());
			loadData(yanzheng, "can_fenqi");
		}
	};

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// A null or unrecognised tag sends nothing and shows no loading dialog.
		if (tag != null) {
			if (RequestTag.filmPayAll.equals(tag)) {
				DialogUtil.showLoadDialog(PicketPayActivity.this);
				FilmPicketRequest.payInall(params, tag);
			} else if ("can_fenqi".equals(tag)) {
				DialogUtil.showLoadDialog(PicketPayActivity.this);
				OrderRequest.yanzhengFenRequest(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			// The loading dialog is dismissed for any non-null reply; a null bean leaves it
			// showing.
			DialogUtil.dismissLoadDialog();
			if (RequestTag.filmPayAll.equals(bean.tag)) {
				// State "0" means the order was created and bean.obj is a PayDesc; if that is
				// null, nothing happens.
				if ("0".equals(bean.state)) {
					PayDesc desc = (PayDesc) bean.obj;
					if (desc != null) {
						// Stores "pay_type" as "1" in shared preferences before opening
						// PayActivity.
						SPUtils.saveString(PicketPayActivity.this, "pay_type", "1");
						Intent pay_int = new Intent();
						pay_int.putExtra("desc", desc);
						pay_int.setClass(PicketPayActivity.this, PayActivity.class);
						startActivityForResult(pay_int, 10086);
					}
				} else {
					// On any other state, bean.obj is cast to String and shown as the error
					// message.
					String data = (String) bean.obj;
					if (data != null) {
						DialogUtil.showForOneButton(PicketPayActivity.this, data);
					}

				}
			} else if ("can_fenqi".equals(bean.tag)) {
				// States "0" and "1" both open StagesPayActivity with payAll as JSON; "1" also
				// passes the FenDesc from bean.obj. State "2" tells the user that non-credit users
				// can only pay in full. Any other state shows a toast that order creation failed.
				if ("0".equals(bean.state)) {
					Intent intent = new Intent();
					intent.putExtra("fenqi_data", gson.toJson(payAll));
					intent.setClass(PicketPayActivity.this, StagesPayActivity.class);
					startActivityForResult(intent, 10086);
				} else if ("1".equals(bean.state)) {
					FenDesc desv = (FenDesc) bean.obj;
					Intent intent = new Intent();
					intent.putExtra("fenqi_data", gson.toJson(payAll));
					intent.putExtra("desv", desv);
					intent.setClass(PicketPayActivity.this, StagesPayActivity.class);
					startActivityForResult(intent, 10086);
				} else if ("2".equals(bean.state)) {
					String title = "提示\n\n非授信用户只能全款购买";
					DialogUtil.showForOneButton(PicketPayActivity.this, title);
				} else {
					ToastUtil.showToast(PicketPayActivity.this, "订单创建失败,请检查网络设置");
				}
			}
		}
	}
}
