/*
 * Runs a travel-fund loan form: the user picks an amount from a fixed list, an installment count
 * from periods the server returns with their rates, and a monthly repayment day, then submits the
 * application. After the views are bound, the screen requests any repayment day already stored for
 * the user; that response triggers the rate request, whose result fills the period choices. Text
 * watchers on the amount and period fields recompute the per-installment payment through
 * getyueGong once both are set. Each reply comes back through onResponse, which BaseRequest
 * reaches because onResume registers this activity as its callback.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.CreditActivity;
import com.landetec.travel.bean.CashRateBean;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.mine.MineRequest;
import com.landetec.travel.request.shop.ShopRequest;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 基金贷款
 */
public class CashloansActivity extends BaseActivity implements IHttpCall {

	private LinearLayout ll_llback;
	private TextView tv_title;
	private EditText et_zhifuname;
	private TextView tv_jijin;
	private TextView tv_qishu;
	private TextView tv_money;
	private TextView tv_huankuanri;
	private CheckBox cb_agary_qian;
	private TextView tv_compact_yi;
	private TextView tv_xieyi;
	private Button bt_commit;
	
	private String user_id;
	
	private int mYear;
	/**
	 * Holds the month counted from 1, because finView adds one to Calendar's zero-based month.
	 */
	private int mMonth;//月份从1开始
	private int mDay;
	
	/**
	 * Holds the chosen repayment day of the month, as digits only; the submit handler reads it
	 * from the text view again before sending.
	 */
	private String str_huankuan;//还款日

	/**
	 * Sets the fixed amounts offered in the amount picker; the chosen string is parsed as a double
	 * by the amount text watcher.
	 */
	private String[] fonds = { "500", "1000", "1500", "2000", "2500","3000" , "3500", "4000","4500","5000",};
	/**
	 * Holds the period labels built from the rate list, each period followed by " 个月"; the period
	 * watcher strips that suffix again to parse the number.
	 */
	private String[] rate_lists;//分期
	private List<CashRateBean> list;
	/**
	 * Holds the day labels 1 to 28, which exist in every month, so setDate never builds a day past
	 * a month's end.
	 */
	private String[] days = new String[28];//前28天
	private int qishu = 0;//分期数
	private double found = 0.0;//基金
	private double meiqizong;//每期总计
	/**
	 * Holds the per-installment amount times the period count, sent as "total" on submit.
	 */
	private double real_total;
	private CashRateBean rateBean;
	
	private boolean is_setHuankuan;
	/**
	 * Holds only user_id and is reused for both preload requests, the stored repayment day and the
	 * rate list.
	 */
	private HashMap<String, String> maos_;
	
	/**
	 * Stays true while the rate request comes from the preload chain, so its reply only fills the
	 * choices; a period click sets it false so the reply also opens the picker.
	 */
	private boolean is_first = true;
	
	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Reads the user id from shared preferences, falling back to an empty string.
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
		
		View view = inflater.inflate(R.layout.activity_cashloans, null);
		
		return view;
	}

	@Override
	protected void finView() {
		ll_llback = (LinearLayout) findViewById(R.id.ll_llback);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("旅行基金");
		
		et_zhifuname = (EditText) findViewById(R.id.et_zhifuname);
		tv_jijin = (TextView) findViewById(R.id.tv_jijin);
		tv_qishu = (TextView) findViewById(R.id.tv_qishu);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_huankuanri = (TextView) findViewById(R.id.tv_huankuanri);
		cb_agary_qian = (CheckBox) findViewById(R.id.cb_agary_qian);
		tv_compact_yi = (TextView) findViewById(R.id.tv_compact_yi);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		bt_commit = (Button) findViewById(R.id.bt_commit);

		// Captures today's date once; setDate compares the chosen day against it to pick this
		// month or next.
		Calendar mCalendar = Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH) + 1;
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		
		for (int i = 1; i < 29; i++) {
			days[i-1] = i+"";
		}
		
		maos_ = new HashMap<String,String>();
		maos_.put("user_id", user_id);
		// Starts the preload chain; its reply in onResponse then requests the rate list.
		loadData(maos_, RequestTag.get_huankuanri);
	}

	@Override
	protected void setTitleMsg() {

	}

	@Override
	protected void setListener() {
		tv_xieyi.setOnClickListener(new OnClickListener() {//协议
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "1");
				intent.setClass(CashloansActivity.this, CashCompactActivity.class);
				startActivity(intent);
			}
		});
		tv_compact_yi.setOnClickListener(new OnClickListener() {//协议一
			@Override
			public void onClick(View v) {
				String  money = tv_jijin.getText().toString();
				String  fenqishu = tv_qishu.getText().toString();
				String  kuanri = tv_huankuanri.getText().toString();
				if (!"".equals(money)) {
					if (!"".equals(fenqishu)) {
						if (!"".equals(kuanri)) {
							Intent intent = new Intent();
							intent.putExtra("type", "2");
							intent.putExtra("real_total", money);
							intent.putExtra("period", qishu);
							intent.putExtra("refund_date", kuanri);
							intent.putExtra("month_pay", meiqizong);
							// Derives the service fee from the monthly payment, for example 106 ×
							// 12 − 1200 = 72.
							double serviceFee = meiqizong * qishu - Double.parseDouble(money);
							intent.putExtra("service_fee", serviceFee);
							intent.setClass(CashloansActivity.this, CashCompactActivity.class);
							startActivity(intent);
						} else {
							ToastUtil.showToast(CashloansActivity.this, "请选择还款日");
						}
					} else {
						ToastUtil.showToast(CashloansActivity.this, "请选择分期期数");
					}
				} else {
					ToastUtil.showToast(CashloansActivity.this, "请选择贷款金额");
				}
			}
		});
		tv_jijin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(s)) {
					// Parses the chosen amount, then recomputes the payment only when a period has
					// already been chosen.
					found = Double.parseDouble(s.toString());
					if(qishu != 0){
						getyueGong(qishu, found);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		tv_qishu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(s)) {
					// Removes the " 个月" suffix added in onResponse, so "12 个月" parses to 12.
					qishu = Integer.parseInt(s.toString().replace(" 个月", ""));
					if(found != 0){
						getyueGong(qishu, found);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		tv_qishu.setOnClickListener(new OnClickListener() {//分期数
			@Override
			public void onClick(View v) {
				// Opens the picker right away when the rates are loaded; otherwise it fetches
				// them, and the reply opens the picker because is_first is now false.
				if (rate_lists != null) {
					DialogUtil.showCityDialog(CashloansActivity.this,rate_lists, tv_qishu);
				}else{
					is_first = false;
					loadData(maos_, "get_cashrate");
				}
			}
		});
		tv_huankuanri.setOnClickListener(new OnClickListener() {//还款日
			@Override
			public void onClick(View v) {
				// Clears the stored day; submit reads the new value from the text view.
				str_huankuan = "";
				DialogUtil.showCityDialog(CashloansActivity.this,days, tv_huankuanri);
			}
		});
		tv_jijin.setOnClickListener(new OnClickListener() {//基金
			@Override
			public void onClick(View v) {
				DialogUtil.showCityDialog(CashloansActivity.this,fonds, tv_jijin);
			}
		});
		ll_llback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_commit.setOnClickListener(new OnClickListener() {//提交申请
			@Override
			public void onClick(View v) {
				if (!cb_agary_qian.isChecked()) {
					String title = "提示\n请查看并勾选合同";
					DialogUtil.showForOneButton(CashloansActivity.this, title);
				}else{
					String str_zhifuname = et_zhifuname.getText().toString();
					if ("".equals(str_zhifuname)) {
						ToastUtil.showToast(CashloansActivity.this, "请输入支付宝账号");
					}else{
						String str_jijin = tv_jijin.getText().toString();
						if ("".equals(str_jijin)) {
							ToastUtil.showToast(CashloansActivity.this, "请选择基金");
						}else{
							String str_qishu = tv_qishu.getText().toString();
							if ("".equals(str_qishu)) {
								ToastUtil.showToast(CashloansActivity.this, "请选择期数");
							}else{
								// Takes the day shown on screen, whether the user picked it or the
								// server locked it.
								str_huankuan = tv_huankuanri.getText().toString();
								if ("".equals(str_huankuan)) {
									ToastUtil.showToast(CashloansActivity.this, "请选择还款日");
								}else{
									HashMap<String, String> params = new HashMap<String, String>();
									params.put("user_id", user_id);
									params.put("order_type", "12");
									params.put("pay_type", "2");
									params.put("fund", "");
									params.put("cash", "");
									params.put("alipay_account", str_zhifuname);
									// Sends the chosen principal as "real_total" and the computed
									// repayment sum as "total".
									params.put("real_total", str_jijin);
									params.put("total", real_total+"");
									params.put("period", qishu+"");
									params.put("title", "示例商城旅行基金");
									params.put("cover", "http://img.shop.example/images/201602/56ce5e58ec6bf.png");
									// Converts the day number into a full date string before
									// sending.
									params.put("refund_date", setDate(str_huankuan));
									loadData(params, "commit_travlefund");
								}
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Builds the next repayment date as year-month-day with two-digit month and day. A day that is
	 * today or already past falls in next month, rolling from month 12 to January of the next
	 * year; a later day stays in this month. For example, on day 20 of month 12, day 5 gives the
	 * next year with "-01-05"; on day 20 of month 5, day 25 gives this year with "-05-25".
	 */
	private String setDate(String str_huankuan) { //还款日xxxx-xx-xx
		StringBuffer date = new StringBuffer();
		int ri = Integer.parseInt(str_huankuan);
		// Treats a day equal to today as past, so it is pushed into next month.
		if (ri <= mDay) {
			if (mMonth == 12) {//年份加一,月份设为1月
				date.append((mYear + 1) + "-" + "01-");
			}else {//月份加一
				date.append(mYear+"-");
				int m = (mMonth+1);
				if (m < 10) {
					date.append("0"+m+"-");
				}else{
					date.append(m+"-");
				}
			}
			if (ri < 10) {
				date.append("0"+ri);
			}else{
				date.append(ri+"");
			}
		}else {//同月份
			date.append(mYear+"-");
			if (mMonth< 10) {
				date.append("0"+mMonth+"-");
			}else{
				date.append(mMonth+"-");
			}
			if (ri < 10) {
				date.append("0"+ri);
			}else{
				date.append(ri+"");
			}
		}
		return date.toString();
	}

	/**
	 * Finds the rate entry whose period matches the chosen count, then adds a month of interest on
	 * the full amount to an equal share of the principal. For example, 1200 over 12 periods at
	 * rate "6" gives interest 1200 × 0.06 / 12 = 6 and principal share 100, so each installment is
	 * 106 and real_total is 1272. Both results go into fields that the contract link and the
	 * submit handler read.
	 */
	protected void getyueGong(int qishu,double found) {
		for (int i = 0; i < list.size(); i++) {
			String period = list.get(i).period;
			if(qishu == Integer.parseInt(period)){
				rateBean = list.get(i);
			}
		}
		double lilv = Double.parseDouble(rateBean.rate)/100;
		double lixi = (found * lilv)/12;
		
		double qijin = found/qishu;
		meiqizong = lixi+qijin;
		real_total = meiqizong*qishu;
		
		// Prints at most two decimals, so 106.0 shows as "￥106".
		DecimalFormat df = new DecimalFormat("#.##");   
		tv_money.setText("￥" + df.format(meiqizong));
	}
	
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if(tag != null){
			if (RequestTag.get_huankuanri.equals(tag)) {
				MineRequest.getHuanRi(params, tag);
			}else if ("get_cashrate".equals(tag)) {
				// Shows a loading dialog for the rate and submit requests only; onResponse
				// dismisses it for every reply.
				DialogUtil.showLoadDialog(this);
				ShopRequest.getCashRate(params, tag);
			}else if ("commit_travlefund".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				ShopRequest.commitCaseFund(params, tag);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			DialogUtil.dismissLoadDialog();
			if (RequestTag.get_huankuanri.equals(bean.tag)) {//还款日
				// State "0" with a day other than empty, "0" or "-0" means a day is already
				// stored, so it is shown and locked against changes; otherwise the field stays
				// clickable.
				if ("0".equals(bean.state)) {
					if (bean.obj != null) {
						str_huankuan = (String) bean.obj;
						if (!"".equals(str_huankuan) && !"-0".equals(str_huankuan) && !"0".equals(str_huankuan)) {
							is_setHuankuan = true;
							tv_huankuanri.setClickable(false);
							tv_huankuanri.setText(str_huankuan);
						}else{
							is_setHuankuan = false;
							tv_huankuanri.setClickable(true);
						}
					}
				}
				// Requests the rates whatever the day reply held, keeping the preload chain going.
				loadData(maos_, "get_cashrate");
			}else if ("get_cashrate".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					// Builds one label per returned period; an empty list leaves rate_lists null,
					// so the next period click requests again.
					list = (List<CashRateBean>) bean.obj;
					if (list != null && list.size() > 0) {
						rate_lists = new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							rate_lists[i] = list.get(i).period+" 个月";
						}
						if (!is_first) {
							DialogUtil.showCityDialog(CashloansActivity.this,rate_lists, tv_qishu);
						}
					}
				}else if ("2".equals(bean.state)) {
					String title = "提示\n\n您还没有通过V2授信，无法申请旅行基金，请先申请V2或V3授信";
					DialogUtil.showForTwoButtonCancel(this, title, "取消", "去授信", new OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog(10001);
							finish();//取消 remove当前页面
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {//去授信
							DialogUtil.dismissDialog(10001);
							Intent credit = new Intent(CashloansActivity.this, CreditActivity.class);
							startActivity(credit);
							finish();
						}
					});
				}else{
					ToastUtil.showToast(this, "获取分期期数失败");
				}
			}else if ("commit_travlefund".equals(bean.tag)) {//提交申请
				if ("0".equals(bean.state)) {
					ToastUtil.showToast(this, "申请成功");
					finish();
				}else{
					ToastUtil.showToast(this, "申请失败");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with BaseRequest each time it resumes, so network replies are
		// delivered to its onResponse.
		BaseRequest.setIcall(this);
	}
}
