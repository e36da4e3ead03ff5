/*
 * Fills in a train order. The sticky TrainInfoEvent supplies the train, seat and price, and sets
 * the departure and arrival times in seconds. Ticked passengers come back from AddTrainActiviry,
 * and each change redraws price times headcount. Submit runs the base checks, then sends a first
 * POST that verifies every passenger's identity. Only when all of them pass does placeOrder build
 * the order form and pass it to the base order call, which leads to payment; each of the two
 * listeners dismisses the load dialog.
 */
package com.cyleza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;
import com.cyleza.bean.TrainAddPassagerBean;
import com.cyleza.bean.TrainIdentifyVerBean;
import com.cyleza.bean.TrainPassagerBean;
import com.cyleza.bean.TrainPersonBean;
import com.cyleza.eventbus.TrainInfoEvent;
import com.cyleza.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 火车票订单填写：shows the train and seat from the sticky TrainInfoEvent, takes up to three
 * passengers from AddTrainActiviry, has them checked by the identity service, places the order
 * (order_type 8) and goes on to payment.
 */
public class TrainFillOrderActivity extends FillOrderActivity implements OnClickListener {
	private ImageView iv_finish;
	private TextView tv_title, tv_train_fill_info, tv_train_fill_date, tv_train_fill_seat, tv_train_fill_shuoming,
			tv_train_fill_total, btn_train_fill_submit;
	private LinearLayout lin_train_fill_add, lin_train_fill_passager;
	private EditText edt_train_fill_name, edt_train_fill_phone;

	/**
	 * Null until the sticky event arrives; total() treats that as price 0, while placeOrder reads
	 * it directly.
	 */
	private TrainInfoEvent info;
	private long outTime, arriveTime; // 出发、到达时间（秒）
	/**
	 * Only the ticked passengers; its size is both the multiplier in total() and the num field.
	 */
	private List<TrainAddPassagerBean> passagers = new ArrayList<TrainAddPassagerBean>();
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_fill_order);
		initView();
		setListener();
		// The sticky TrainInfoEvent posted by TrainDetialsActivity is delivered during this call.
		EventBus.getDefault().registerSticky(this);
	}

	private void initView() {
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单填写");
		tv_train_fill_info = (TextView) findViewById(R.id.tv_train_fill_info);
		tv_train_fill_date = (TextView) findViewById(R.id.tv_train_fill_date);
		tv_train_fill_seat = (TextView) findViewById(R.id.tv_train_fill_seat);
		tv_train_fill_shuoming = (TextView) findViewById(R.id.tv_train_fill_shuoming);
		tv_train_fill_total = (TextView) findViewById(R.id.tv_train_fill_total);
		btn_train_fill_submit = (TextView) findViewById(R.id.btn_train_fill_submit);
		lin_train_fill_add = (LinearLayout) findViewById(R.id.lin_train_fill_add);
		lin_train_fill_passager = (LinearLayout) findViewById(R.id.lin_train_fill_passager);
		edt_train_fill_name = (EditText) findViewById(R.id.edt_train_fill_name);
		edt_train_fill_phone = (EditText) findViewById(R.id.edt_train_fill_phone);
	}

	private void setListener() {
		iv_finish.setOnClickListener(this);
		tv_train_fill_shuoming.setOnClickListener(this);
		lin_train_fill_add.setOnClickListener(this);
		btn_train_fill_submit.setOnClickListener(this);
	}

	public void onEventMainThread(TrainInfoEvent event) {
		info = event;
		// outTime is the date plus the departure time, which DateUtils turns into seconds as the
		// field comment says.
		outTime = DateUtils.str2longtime(event.getTrainDate() + " " + event.getFromTime());
		long run = 0;
		try {
			// runTimeSpan is in minutes: "150" gives 9000 seconds, so arriveTime is outTime +
			// 9000. A missing or non-numeric span leaves run at 0, and arrival then equals
			// departure.
			run = Long.parseLong(event.getRunTimeSpan()) * 60;
		} catch (Exception e) {
		}
		arriveTime = outTime + run;
		tv_train_fill_info.setText(event.getTrainNo() + "  " + event.getFromStation() + " " + event.getFromTime()
				+ " — " + event.getToStation() + " " + event.getToTime());
		// The departure date with weekday comes from outTime; the arrival side shows the event's
		// own date string.
		tv_train_fill_date.setText("出发 " + DateUtils.long2strWeek(outTime + "") + "    到达 " + event.getToDate());
		tv_train_fill_seat.setText(event.getSeatType() + "  ￥" + event.getPrice());
		showTotal();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.tv_train_fill_shuoming:
			startActivity(new Intent(this, TrainSomeShuoMingActivity.class));
			break;
		case R.id.lin_train_fill_add:
			// 1001 is matched in onActivityResult below.
			startActivityForResult(new Intent(this, AddTrainActiviry.class), 1001);
			break;
		case R.id.btn_train_fill_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super first keeps the base class's handling of the payment result.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			// AddTrainActiviry returns every saved passenger; only the ticked ones travel.
			passagers.clear();
			for (TrainAddPassagerBean p : (List<TrainAddPassagerBean>) data.getSerializableExtra("ListPassager")) {
				if (p.isChoice) {
					passagers.add(p);
				}
			}
			showPassagers();
		}
	}

	private void showPassagers() {
		// Rows are rebuilt from passagers every time; a row's delete icon removes its bean and
		// redraws, which also redraws the total.
		lin_train_fill_passager.removeAllViews();
		for (final TrainAddPassagerBean p : passagers) {
			lin_train_fill_passager.addView(passagerRow(p.name, p.type, p.number, new OnClickListener() {
				@Override
				public void onClick(View v) {
					passagers.remove(p);
					showPassagers();
				}
			}));
		}
		showTotal();
	}

	private double total() {
		double price = 0;
		try {
			// Before the event, info is null and the NullPointerException is caught, so the total
			// is 0; a bad price string also gives 0. For example, "120.5" with three passengers
			// gives 361.5, shown as "￥361.5".
			price = Double.parseDouble(info.getPrice());
		} catch (Exception e) {
		}
		return price * passagers.size();
	}

	private void showTotal() {
		tv_train_fill_total.setText("￥" + total());
	}

	private void submit() {
		String userId = orderingUser(passagers.isEmpty(), "请添加乘客", edt_train_fill_name, edt_train_fill_phone);
		// The identity check runs first; the order is only placed from its success callback.
		if (userId != null) {
			verifyIdentity(userId);
		}
	}

	/**
	 * 乘客身份核验：a passenger whose status is not "1" stops the order.
	 */
	private void verifyIdentity(final String userId) {
		// The verification request uses its own field names, so the passengers are mapped here and
		// again in placeOrder; all of them are sent as type "1".
		List<TrainPassagerBean> list = new ArrayList<TrainPassagerBean>();
		for (TrainAddPassagerBean p : passagers) {
			TrainPassagerBean b = new TrainPassagerBean();
			b.passengerName = p.name;
			b.passengerType = "1";
			b.cardType = p.code;
			b.cardNo = p.number;
			list.add(b);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("passengers", gson.toJson(list));
		post(RequestUrl.getIdentityVerification, params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				DialogUtil.dismissLoadDialog();
				TrainIdentifyVerBean bean = gson.fromJson(response, TrainIdentifyVerBean.class);
				// The code is compared as a number here, while the order reply in the base class
				// is compared with the string "0".
				if (bean.code != 0) {
					Toast.makeText(TrainFillOrderActivity.this, bean.desc, Toast.LENGTH_SHORT).show();
					return;
				}
				for (TrainIdentifyVerBean.Data.Passengers p : bean.data.passengers) {
					// Only the first failing passenger is named; later failures are not reported
					// until that one is fixed.
					if (!"1".equals(p.status)) {
						Toast.makeText(TrainFillOrderActivity.this, p.passengerName + "的身份信息未通过核验",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// All passed: the same userId goes on, so no second login lookup is needed.
				placeOrder(userId);
			}
		});
	}

	private void placeOrder(String userId) {
		List<TrainPersonBean> persons = new ArrayList<TrainPersonBean>();
		for (TrainAddPassagerBean p : passagers) {
			TrainPersonBean b = new TrainPersonBean();
			b.passengerName = p.name;
			b.passengerType = "1";
			b.idType = p.code;
			b.idCard = p.number;
			b.birthday = p.birthday;
			b.sex = p.sex;
			// Every passenger gets the single seat class and price of the chosen train, and
			// insurance is always zero.
			b.seatClass = info.getSeatType();
			b.ticketPrice = info.getPrice();
			b.insureCount = "0";
			b.insurePrice = "0";
			b.insurNo = "";
			persons.add(b);
		}
		// 车次信息：the base_info keys of the order detail, times in seconds.
		Map<String, String> train = new HashMap<String, String>();
		train.put("out_city", info.getFromCity());
		train.put("arrive_city", info.getToCity());
		train.put("out_station", info.getFromStation());
		train.put("arrive_station", info.getToStation());
		// These are the second counts worked out in onEventMainThread.
		train.put("out_time", outTime + "");
		train.put("arrive_time", arriveTime + "");
		train.put("train_no", info.getTrainNo());
		train.put("from_station_code", info.getFromStationCode());
		train.put("to_station_code", info.getToStationCode());
		train.put("query_key", info.getQueryKey());

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_type", "8");
		params.put("pay_type", "1");
		params.put("num", passagers.size() + "");
		// Same formula as the screen total, for example "361.5".
		params.put("total", total() + "");
		params.put("title", info.getTrainNo() + " " + info.getFromStation() + "-" + info.getToStation());
		params.put("depart_time",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(outTime * 1000));
		params.put("person", gson.toJson(persons));
		// The train map is nested as a JSON string inside a form field.
		params.put("info", gson.toJson(train));
		params.put("link_man", edt_train_fill_name.getText().toString().trim());
		params.put("link_phone", edt_train_fill_phone.getText().toString().trim());
		order(params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering releases this screen from the bus; unregister does not clear the sticky
		// TrainInfoEvent.
		EventBus.getDefault().unregister(this);
	}
}
