/*
 * Fills in a flight order. The outbound leg, and on a round trip the return leg, arrive as sticky
 * EventBus events and are shown with their fares. Ticked passengers come back from
 * AddPlaneActiviry, and insurance options are fetched once at start. Every change calls showTotal,
 * which multiplies the per-passenger fare by the headcount. Submit runs the base checks, then
 * builds a form with each leg as a JSON map and hands it to the base order call, which leads to
 * payment.
 */
package com.cyleza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.cyleza.bean.InsuranceBean;
import com.cyleza.bean.PlanePassagerBean;
import com.cyleza.bean.PlanePersonBean;
import com.cyleza.eventbus.FightInfo;
import com.cyleza.eventbus.SelectFightBackEvent;
import com.cyleza.eventbus.SelectFightEvent;
import com.cyleza.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机票订单填写：QueryType "1" is a one-way trip (sticky SelectFightEvent), "2" a round trip
 * (SelectFightEvent and SelectFightBackEvent). Takes up to three passengers from AddPlaneActiviry
 * and at most one insurance, places the order (order_type 9) and goes on to payment.
 */
public class PlaneFillOrderActivity extends FillOrderActivity implements OnClickListener {
	private ImageView iv_finish;
	private TextView tv_title, tv_plane_fill_go, tv_plane_fill_go_rule, tv_plane_fill_back, tv_plane_fill_back_rule,
			tv_plane_fill_total, btn_plane_fill_submit;
	/**
	 * lin_plane_fill_back holds the return leg and is hidden unless QueryType is "2"; the
	 * passenger and insurance containers are filled in code.
	 */
	private LinearLayout lin_plane_fill_back, lin_plane_fill_add, lin_plane_fill_passager, lin_plane_fill_insurance;
	private EditText edt_plane_fill_name, edt_plane_fill_phone;

	/**
	 * Read once in onCreate from the QueryType extra; it decides whether a return flight is shown
	 * and accepted.
	 */
	private String queryType;
	/**
	 * Set only by the sticky events; back stays null on a one-way order, which keeps its fare out
	 * of total() and its leg out of the form.
	 */
	private FightInfo go, back;
	/**
	 * Only the passengers ticked in AddPlaneActiviry; its size is the multiplier in total() and
	 * the num field.
	 */
	private List<PlanePassagerBean> passagers = new ArrayList<PlanePassagerBean>();
	/**
	 * Filled in the same loop as insuranceBoxes, so both lists share one order; each item's
	 * isCheck flag follows its box.
	 */
	private List<InsuranceBean.Data> insurances = new ArrayList<InsuranceBean.Data>();
	private List<CheckBox> insuranceBoxes = new ArrayList<CheckBox>();
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plane_fill_order);
		initView();
		setListener();
		queryType = getIntent().getStringExtra("QueryType");
		lin_plane_fill_back.setVisibility("2".equals(queryType) ? View.VISIBLE : View.GONE);
		// Both sticky flights are delivered during this call, so queryType must be read first.
		EventBus.getDefault().registerSticky(this);
		// Starts the insurance request at once; the load dialog covers the screen until the list
		// arrives or the request fails.
		getInsurance();
	}

	private void initView() {
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单填写");
		tv_plane_fill_go = (TextView) findViewById(R.id.tv_plane_fill_go);
		tv_plane_fill_go_rule = (TextView) findViewById(R.id.tv_plane_fill_go_rule);
		tv_plane_fill_back = (TextView) findViewById(R.id.tv_plane_fill_back);
		tv_plane_fill_back_rule = (TextView) findViewById(R.id.tv_plane_fill_back_rule);
		tv_plane_fill_total = (TextView) findViewById(R.id.tv_plane_fill_total);
		btn_plane_fill_submit = (TextView) findViewById(R.id.btn_plane_fill_submit);
		lin_plane_fill_back = (LinearLayout) findViewById(R.id.lin_plane_fill_back);
		lin_plane_fill_add = (LinearLayout) findViewById(R.id.lin_plane_fill_add);
		lin_plane_fill_passager = (LinearLayout) findViewById(R.id.lin_plane_fill_passager);
		lin_plane_fill_insurance = (LinearLayout) findViewById(R.id.lin_plane_fill_insurance);
		edt_plane_fill_name = (EditText) findViewById(R.id.edt_plane_fill_name);
		edt_plane_fill_phone = (EditText) findViewById(R.id.edt_plane_fill_phone);
	}

	private void setListener() {
		iv_finish.setOnClickListener(this);
		tv_plane_fill_go_rule.setOnClickListener(this);
		tv_plane_fill_back_rule.setOnClickListener(this);
		lin_plane_fill_add.setOnClickListener(this);
		btn_plane_fill_submit.setOnClickListener(this);
	}

	/**
	 * go is assigned the event itself, so SelectFightEvent is used as a FightInfo; a later event
	 * replaces the leg and redraws the total.
	 */
	public void onEventMainThread(SelectFightEvent event) {
		go = event;
		tv_plane_fill_go.setText(legText("去程", event));
		showTotal();
	}

	public void onEventMainThread(SelectFightBackEvent event) {
		// A return flight left on the bus by an earlier round trip is ignored on a one-way order.
		if ("2".equals(queryType)) {
			back = event;
			tv_plane_fill_back.setText(legText("返程", event));
			showTotal();
		}
	}

	/**
	 * Builds three lines: leg name, date, flight number and seat; departure time and airport to
	 * arrival time and airport; fare, airport tax and fuel tax.
	 */
	private String legText(String leg, FightInfo f) {
		return leg + "  " + f.getFlightDate() + "  " + f.getFlightNo() + "  " + f.getFlightSeat() + "\n"
				+ time(f.getFlightDepTime()) + " " + f.getFlightFromAirport() + " — " + time(f.getFlightArrTime()) + " "
				+ f.getFlightToAirport() + "\n票价￥" + f.getFlightPrice() + "  机建￥" + f.getFlightAirportTax() + "  燃油￥"
				+ f.getFlightFuelTax();
	}

	/** "0830" gives "08:30". */
	private String time(String t) {
		// Needs at least four characters; a shorter string throws StringIndexOutOfBoundsException,
		// here and in leg() and departTime(), which also call it.
		return t.substring(0, 2) + ":" + t.substring(2, 4);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.tv_plane_fill_go_rule:
			intent = new Intent(this, PlaneModifyAndRefundStipulateActivity.class);
			// The outbound rule screen gets this order's QueryType with an empty Query; the return
			// one always gets "2" and "back".
			intent.putExtra("QueryType", queryType);
			intent.putExtra("Query", "");
			startActivity(intent);
			break;
		case R.id.tv_plane_fill_back_rule:
			intent = new Intent(this, PlaneModifyAndRefundStipulateActivity.class);
			intent.putExtra("QueryType", "2");
			intent.putExtra("Query", "back");
			startActivity(intent);
			break;
		case R.id.lin_plane_fill_add:
			// 1001 is matched in onActivityResult below.
			startActivityForResult(new Intent(this, AddPlaneActiviry.class), 1001);
			break;
		case R.id.btn_plane_fill_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first so the base class still handles the payment result.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			// AddPlaneActiviry returns every saved passenger; only the ticked ones fly.
			passagers.clear();
			// Clearing first makes the returned selection replace the old one rather than add to
			// it.
			for (PlanePassagerBean p : (List<PlanePassagerBean>) data.getSerializableExtra("ListPassager")) {
				if (p.isChoice) {
					passagers.add(p);
				}
			}
			showPassagers();
		}
	}

	private void showPassagers() {
		// Rows are rebuilt from passagers every time, so the view and the list cannot drift apart;
		// a row's delete listener removes its bean and calls this again.
		lin_plane_fill_passager.removeAllViews();
		for (final PlanePassagerBean p : passagers) {
			lin_plane_fill_passager.addView(passagerRow(p.name, p.type, p.number, new OnClickListener() {
				@Override
				public void onClick(View v) {
					passagers.remove(p);
					showPassagers();
				}
			}));
		}
		// The headcount changed, so the total is redrawn.
		showTotal();
	}

	/** 保险列表，at most one can be ticked. */
	private void getInsurance() {
		// Posted with an empty form; the base post shows the load dialog, so this listener
		// dismisses it first.
		post(RequestUrl.getBaoxian, new HashMap<String, String>(), new Listener<String>() {
			@Override
			public void onResponse(String response) {
				DialogUtil.dismissLoadDialog();
				InsuranceBean bean = gson.fromJson(response, InsuranceBean.class);
				// A code other than "0" or missing data leaves the insurance area empty, and the
				// order then goes out with insurance "".
				if (!"0".equals(bean.code) || bean.data == null) {
					return;
				}
				insurances.addAll(bean.data);
				for (final InsuranceBean.Data d : bean.data) {
					final CheckBox box = new CheckBox(PlaneFillOrderActivity.this);
					box.setText(d.insurance_title + "  ￥" + d.price + "/份");
					box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The flag is set before the others are unticked. Each
							// setChecked(false) fires that box's own listener, which clears its
							// flag and redraws. Ticking A and then B leaves only B flagged, and
							// unticking the only ticked box leaves none.
							d.isCheck = isChecked;
							if (isChecked) {
								for (CheckBox other : insuranceBoxes) {
									if (other != box) {
										other.setChecked(false);
									}
								}
							}
							showTotal();
						}
					});
					insuranceBoxes.add(box);
					lin_plane_fill_insurance.addView(box);
				}
			}
		});
	}

	/**
	 * Returns the first flagged item, or null; the box listeners keep at most one flag set.
	 */
	private InsuranceBean.Data checkedInsurance() {
		for (InsuranceBean.Data d : insurances) {
			if (d.isCheck) {
				return d;
			}
		}
		return null;
	}

	/** (票价+机建+燃油) of each leg, plus the insurance, for every passenger. */
	private double total() {
		// fare(null) is 0, so a one-way order, or a leg that has not arrived yet, adds nothing.
		// For example, outbound 500+50+0 and return 600+50+0 plus insurance 30 give 1230 each;
		// with two passengers that is 2460, shown as "￥2460.0".
		double each = fare(go) + fare(back);
		if (checkedInsurance() != null) {
			each += number(checkedInsurance().price);
		}
		return each * passagers.size();
	}

	private double fare(FightInfo f) {
		if (f == null) {
			return 0;
		}
		return number(f.getFlightPrice()) + number(f.getFlightAirportTax()) + number(f.getFlightFuelTax());
	}

	/**
	 * A null or non-numeric string counts as 0 instead of throwing, so a missing tax simply drops
	 * out of the sum.
	 */
	private double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private void showTotal() {
		tv_plane_fill_total.setText("￥" + total());
	}

	/**
	 * Stops here when orderingUser has already shown what is missing or opened the login screen.
	 */
	private void submit() {
		String userId = orderingUser(passagers.isEmpty(), "请添加乘机人", edt_plane_fill_name, edt_plane_fill_phone);
		if (userId != null) {
			placeOrder(userId);
		}
	}

	/**
	 * One leg of the info JSON: air_company is the first two characters of the flight number, and
	 * both times go through time() as HH:mm.
	 */
	private Map<String, String> leg(FightInfo f) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("air_line", f.getFlightFromName() + "-" + f.getFlightToName());
		m.put("air_no", f.getFlightNo());
		m.put("air_company", f.getFlightNo().substring(0, 2));
		m.put("out_station", f.getFlightFromAirport());
		m.put("out_time", time(f.getFlightDepTime()));
		m.put("arrive_station", f.getFlightToAirport());
		m.put("arrive_time", time(f.getFlightArrTime()));
		m.put("org_code", f.getFlightFromSan());
		m.put("dst_code", f.getFlightToSan());
		m.put("seat_code", f.getFlightSeatCode());
		m.put("seat_msg", f.getFlightSeat());
		m.put("policy_id", f.getFlightPolicyId());
		m.put("plane_type", f.getFlightPlaneType());
		m.put("price", f.getFlightPrice());
		m.put("airport_tax", f.getFlightAirportTax());
		m.put("fuel_tax", f.getFlightFuelTax());
		return m;
	}

	/** "2016-5-1" and "0830" give "2016-05-01 08:30". */
	private String departTime(FightInfo f) {
		// The date is turned into a long and back so the form gets the zero-padded layout shown
		// above, followed by the HH:mm departure.
		return DateUtils.long2string(DateUtils.str2long(f.getFlightDate()) + "") + " " + time(f.getFlightDepTime());
	}

	private void placeOrder(String userId) {
		// Every passenger is sent with type "1" and with the id type code and number chosen in
		// AddPlaneActiviry.
		List<PlanePersonBean> persons = new ArrayList<PlanePersonBean>();
		for (PlanePassagerBean p : passagers) {
			PlanePersonBean b = new PlanePersonBean();
			b.name = p.name;
			b.type = "1";
			b.identityNo = p.number;
			b.identityType = p.code;
			persons.add(b);
		}
		// The outbound leg is always first; go must already be set, since leg(go), the title and
		// depart_time all read it.
		List<Map<String, String>> legs = new ArrayList<Map<String, String>>();
		legs.add(leg(go));
		Map<String, String> params = new HashMap<String, String>();
		// back is only set on a round trip, so only then does info get a second leg and the form a
		// back_time.
		if (back != null) {
			legs.add(leg(back));
			params.put("back_time", departTime(back));
		}
		params.put("user_id", userId);
		params.put("order_type", "9");
		params.put("pay_type", "1");
		params.put("num", passagers.size() + "");
		// Recomputed so the form carries the same amount the screen shows, for example "2460.0".
		params.put("total", total() + "");
		// The order screens show the part after the last "/".
		params.put("title", go.getFlightFromName() + "-" + go.getFlightToName() + "/" + go.getFlightSeat());
		params.put("depart_time", departTime(go));
		// The ticked insurance's id, or an empty string when none is ticked.
		params.put("insurance", checkedInsurance() == null ? "" : checkedInsurance().id);
		// person and info travel as JSON strings inside ordinary form fields.
		params.put("person", gson.toJson(persons));
		params.put("info", gson.toJson(legs));
		params.put("link_man", edt_plane_fill_name.getText().toString().trim());
		params.put("link_phone", edt_plane_fill_phone.getText().toString().trim());
		order(params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering lets the bus drop this screen; it does not clear sticky events, which is
		// why the return-leg handler checks queryType.
		EventBus.getDefault().unregister(this);
	}
}
