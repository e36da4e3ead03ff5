/*
 * Collects a tour order. It reads product, departure and headcount extras from the launching
 * intent and shows one visitor row per traveller. The user can add travellers, optionally apply a
 * travel fund, and pay in full or in instalments. On each resume it rereads the user id and
 * requests user info; the reply arrives in onResponse and is kept in result, which the pay buttons
 * use for rank and identity checks. Travellers returned through onActivityResult accumulate in
 * person and fill the pre-built rows in order. Both pay paths build fullPay through getPayMsg:
 * full payment posts it under tag "full_pay", and instalments pass it as JSON to
 * StagesPayActivity.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.CreditActivity;
import com.landetec.travel.activitys.public_.CompactActivity;
import com.landetec.travel.activitys.public_.DescJijinActivity;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.activitys.public_.StagesPayActivity;
import com.landetec.travel.bean.FenDesc;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.bean.UserInfoBean;
import com.landetec.travel.request.mine.UserInfoRequest;
import com.landetec.travel.request.public_.OrderRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 订单填写
@SuppressLint("InflateParams")
public class OrderFillActivity extends BaseActivity implements IHttpCall {
	private TextView tv_allmoney;
	private EditText et_fund;
	private TextView tv_travelmoney;
	private EditText et_paycard;
	private TextView tv_compact_yi;
	private TextView tv_travle_pact;
	private CheckBox cb_agary_qian;
	private Button bt_payall, bt_payfenqi;
	private View view_s;
	private TextView tv_youcard, tv_name, tv_moble, tv_people_num, tv_title, tv_money, tv_product, tv_starttime;
	private LinearLayout ll_person;
	private ImageView iv_add_travle;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View title_bar, img_left;
	private CheckBox cb_travel_jijin;// 旅行基金
	private TextView et_fund_money;
	private ImageView iv_jijin;
	/**
	 * Parameters for the user-info request, rebuilt in every onResume.
	 */
	private HashMap<String, String> msg_param;
	/**
	 * User info from the latest successful "get_user_info" reply. It stays null until that reply
	 * arrives, and while it is null the full-pay button returns without any message.
	 */
	private UserInfoBean result;
	private String user_id, order_type = "1";
	/**
	 * One map per added traveller with keys name, idcard and mobile, in the order added. Its size
	 * gives the index of the next visitor row to fill.
	 */
	List<HashMap> person = new ArrayList<HashMap>();
	// 支付提交的信息
	private HashMap<String, String> fullPay;
	/**
	 * Per-person price parsed from mf_total. Times person_num it gives the product total, e.g.
	 * 1999.5 × 2 = 3999.0.
	 */
	private float mony;
	private String male, female;
	private int person_num;
	/**
	 * Total from the last getPayMsg call, kept as a string for fullPay.
	 */
	String totals = "";
	private String title_name, line_id, group_id, deaprt_time, nums, cover, cash_money, mf_total;
	/**
	 * Shared instance used to serialize fullPay into the "fenqi_data" extra.
	 */
	Gson gson = new Gson();

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_chunstudent_order, null);
	}

	@Override
	protected void finView() {
		// Every extra is read as a string. nums and mf_total are parsed below, so a caller that
		// omits them or sends non-numeric text stops this screen at creation.
		Intent data = getIntent();
		order_type = data.getStringExtra("order_type");
		line_id = data.getStringExtra("line_id");
		title_name = data.getStringExtra("title_name");
		group_id = data.getStringExtra("group_id");
		deaprt_time = data.getStringExtra("deaprt_time");
		nums = data.getStringExtra("nums");
		cover = data.getStringExtra("cover");
		mf_total = data.getStringExtra("mf_total");
		male = data.getStringExtra("male");
		female = data.getStringExtra("female");
		cash_money = data.getStringExtra("cash_money");

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		bt_payall = (Button) findViewById(R.id.bt_payall);
		bt_payfenqi = (Button) findViewById(R.id.bt_payfenqi);

		cb_travel_jijin = (CheckBox) findViewById(R.id.cb_travel_jijin);
		et_fund_money = (TextView) findViewById(R.id.et_fund_money);
		et_paycard = (EditText) findViewById(R.id.et_paycard);

		tv_people_num = (TextView) findViewById(R.id.tv_people_num);
		ll_person = (LinearLayout) findViewById(R.id.ll_person);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_travelmoney = (TextView) findViewById(R.id.tv_travelmoney);
		tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_fund = (EditText) findViewById(R.id.et_fund);
		tv_compact_yi = (TextView) findViewById(R.id.tv_compact_yi);
		tv_travle_pact = (TextView) findViewById(R.id.tv_travle_pact);
		cb_agary_qian = (CheckBox) findViewById(R.id.cb_agary_qian);
		iv_jijin = (ImageView) findViewById(R.id.iv_jijin);

		tv_title.setText(title_name);
		tv_money.setText("¥" + mf_total);
		tv_starttime.setText(deaprt_time);
		tv_people_num.setText(nums);
		mony = Float.parseFloat(mf_total);
		person_num = Integer.parseInt(nums);
		// The float product is concatenated directly, so 2 travellers at 1999.5 display as
		// ¥3999.0.
		tv_allmoney.setText("¥" + person_num * mony);
		tv_product.setText("产品金额:" + "¥" + person_num * mony);

		iv_add_travle = (ImageView) findViewById(R.id.iv_add_travle);
		// Shows the fund ceiling as a hint; when no ceiling was passed, it shows 0.
		if (cash_money != null) {
			et_fund_money.setText("(最多" + cash_money + "元)");
		} else {
			et_fund_money.setText("(最多0元)");
		}
		// Inflates one empty visitor row per traveller up front. onActivityResult fills row n-1
		// when the n-th traveller arrives, so a row must already exist at that index.
		for (int i = 0; i < person_num; i++) {
			view_s = View.inflate(OrderFillActivity.this, R.layout.item_visitor_message, null);
			tv_youcard = (TextView) view_s.findViewById(R.id.tvv_youcard);
			ll_person.addView(view_s);
		}

	}

	@Override
	protected void setTitleMsg() {
		// setListener attaches the back handler to img_left, so this view must already exist when
		// setListener runs.
		img_left = View.inflate(OrderFillActivity.this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("订单填写");
	}

	@Override
	protected void setListener() {

		iv_jijin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderFillActivity.this, DescJijinActivity.class);
				startActivity(intent);
			}
		});
		cb_travel_jijin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box only reveals the fund fields; the total updates on the next
				// edit. Unchecking hides them and resets the shown total to the product amount.
				if (isChecked) {
					et_fund.setVisibility(View.VISIBLE);
					et_paycard.setVisibility(View.VISIBLE);

				} else {
					et_fund.setVisibility(View.GONE);
					et_paycard.setVisibility(View.GONE);
					// 没有选择旅游基金 总价 的显示
					tv_allmoney.setText("¥" + person_num * mony);
				}
			}
		});
		img_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();// 结束本页面
			}
		});
		tv_travle_pact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both contract links require the stored login flag. This one opens
				// CompactActivity with type "2", and tv_compact_yi below passes "1".
				if (SPUtils.getBoolean(OrderFillActivity.this, SPKey.IS_LOGIN, false)) {
					Intent intent = new Intent();
					intent.putExtra("type", "2");
					intent.setClass(OrderFillActivity.this, CompactActivity.class);
					startActivity(intent);
				} else {
					gotoLogin();
				}
			}
		});
		tv_compact_yi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (SPUtils.getBoolean(OrderFillActivity.this, SPKey.IS_LOGIN, false)) {
					Intent intent = new Intent();
					intent.putExtra("type", "1");
					intent.setClass(OrderFillActivity.this, CompactActivity.class);
					startActivity(intent);
				} else {
					gotoLogin();
				}
			}
		});
		// 旅行基金
		et_fund.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(s)) {// 不为空的时候
					// For non-empty text, the shown total is the product amount plus the typed
					// fund, e.g. 2 × 1999.5 + 300 shows ¥4299.0. Cleared text shows the product
					// amount alone.
					if (!"".equals(s.toString())) {
						tv_travelmoney.setText("旅行基金:¥" + s);
						double monsy = person_num * mony + Double.parseDouble(s.toString());
						tv_allmoney.setText("¥" + monsy);
					} else {
						tv_travelmoney.setText("旅行基金:¥ " + 0);
						tv_allmoney.setText("¥" + person_num * mony);
					}
				} else {
					tv_travelmoney.setText("旅行基金:¥ " + 0);
					tv_allmoney.setText("¥" + person_num * mony);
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
		// 添加按钮
		iv_add_travle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Adding is refused once the traveller count reaches the order's headcount.
				// Otherwise AddnewTravlerActivity opens with request code 10086, and its result is
				// handled in onActivityResult.
				if (person.size() == person_num) {
					String title = "提示\n您已添加了完成的游客信息,无需再添加!";
					DialogUtil.showForOneButton(OrderFillActivity.this, title);
				} else {
					Intent intent = new Intent();
					intent.setClass(OrderFillActivity.this, AddnewTravlerActivity.class);
					startActivityForResult(intent, 10086);
				}
			}
		});
		// 全部付款
		bt_payall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// user_id defaults to "" in onResume when no id is stored, so an empty value means
				// the user is not logged in.
				if ("".equals(user_id)) {
					gotoLogin();
					return;
				}
				if (result == null) {
					return;
				}
				// 非授信用户不能使用基金
				if (cb_travel_jijin.isChecked() && "0".equals(result.rank)) {
					String title = "提示\n\n旅游基金为授信客户专用";
					DialogUtil.showForOneButton(OrderFillActivity.this, title);
					return;
				}
				// Full payment needs exactly nums travellers; the add button prevents going above
				// that count.
				if (person == null || person.size() < 1) {
					ToastUtil.showToast(OrderFillActivity.this, "请添加游客信息");
					return;
				}
				if (person.size() < Integer.parseInt(nums)) {
					ToastUtil.showToast(OrderFillActivity.this, "请添加完整的游客信息");
					return;
				}
				if (cb_agary_qian.isChecked()) {// 选中协议合同

					fullPay = new HashMap<String, String>();
					Gson gson = new Gson();
					String data = gson.toJson(person);
					fullPay.put("person", data);
					// getPayMsg returns 0 only when the fund inputs pass. Any other value means it
					// has already shown a toast, so nothing is sent.
					if (getPayMsg(1) == 0) {// 判断提交信息
						fullPay.put("pay_type", "1");// 全款支付
						loadData(fullPay, "full_pay");
					}

				} else {// 未选中状态
					ToastUtil.showToast(OrderFillActivity.this, "请选择同意旅游合同");
				}
			}
		});

		// 分期支付
		bt_payfenqi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ("".equals(user_id)) {
					gotoLogin();
					return;
				}
				// When user info is present, rank "0" may use neither the fund nor instalments and
				// is offered the credit screen instead. Rank "1" may buy only for a single
				// traveller whose name and ID card match the account. Other ranks go straight to
				// goTofenqi.
				if (result != null) {
					// 非授信用户不能使用基金
					if (cb_travel_jijin.isChecked() && "0".equals(result.rank)) {
						String title = "提示\n\n旅游基金为授信客户专用";
						DialogUtil.showForOneButton(OrderFillActivity.this, title);
						return;
					}
					// v0
					if ("0".equals(result.rank)) {
						String title = "提示\n\n您的授信额度不足\nV1授信后立即获得1000元额度!";
						DialogUtil.showForTwoButton(OrderFillActivity.this, title, "取消", "确认", new View.OnClickListener() {
							public void onClick(View v) {
								DialogUtil.dismissDialog(10001);
								if (!SPUtils.getBoolean(OrderFillActivity.this, SPKey.IS_LOGIN, false)) {
									gotoLogin();
								} else {
									Intent intent = new Intent(OrderFillActivity.this, CreditActivity.class);
									startActivity(intent);
								}
							}
						});
					}else if ("1".equals(result.rank)) {//v1
						if (person == null || person.size() < 1) {
							ToastUtil.showToast(OrderFillActivity.this, "请添加游客信息");
						}else {
							if (person.size() < Integer.parseInt(nums)) {
								ToastUtil.showToast(OrderFillActivity.this, "请添加完整的游客信息");
							}else {
								if (cb_agary_qian.isChecked()) {//选中合同
									if (person.size() > 1) {
										ToastUtil.showToast(OrderFillActivity.this, "V1授信客户只能为您本人购买产品。");
									}else {//确定购物就是游客本人
										String pay_name = (String) person.get(0).get("name");
										String pay_idcard = (String) person.get(0).get("idcard");
										// Compares the one traveller against the account's real
										// name and ID card from result; a mismatch blocks
										// instalments.
										if(result.real_name.equals(pay_name) && result.idcard.equals(pay_idcard)){
											goTofenqi();
										}else {
											ToastUtil.showToast(OrderFillActivity.this, "V1授信客户只能为您本人购买产品。");
										}
									}
								}else {//没有选中合同
									ToastUtil.showToast(OrderFillActivity.this, "请选择同意旅游合同");
								}
								
							}
						}
					}else {
						goTofenqi();
					}
					
				}else {
					// 没有获取到用户信息时直接申请分期
					goTofenqi();
				}
				
			}
		});
	}

	/**
	 * 进行分期申请
	 */
	protected void yanzheng() {
		// Sends the serialized fullPay to StagesPayActivity under request code 10086, so a 10010
		// result from there also closes this screen.
		Intent intent = new Intent();
		intent.putExtra("fenqi_data", gson.toJson(fullPay));
		intent.setClass(this, StagesPayActivity.class);
		startActivityForResult(intent, 10086);
	}

	/**
	 * 跳转去分期选择合同
	 */
	protected void goTofenqi() {
		// Repeats the traveller-count and contract checks because the instalment button can reach
		// this method without them, for example when result is null.
		if (person == null || person.size() < 1) {
			ToastUtil.showToast(OrderFillActivity.this, "请添加游客信息");
		} else {
			if (person.size() < Integer.parseInt(nums)) {
				ToastUtil.showToast(OrderFillActivity.this, "请添加完整的游客信息");
			} else {
				if (cb_agary_qian.isChecked()) {
					fullPay = new HashMap<String, String>();
					Gson gson = new Gson();
					String data = gson.toJson(person);
					fullPay.put("person", data);
					// pay_type "2" with getPayMsg(2) makes the total land under "real_total"
					// instead of "total".
					fullPay.put("pay_type", "2");// 分期支付
					if (getPayMsg(2) == 0) {// 判断填写内容
						yanzheng();
					}
				} else {// 未选中状态
					ToastUtil.showToast(OrderFillActivity.this, "请选择同意旅游合同");
				}
			}
		}
	}

	/**
	 * 没有登陆,去登陆
	 */
	protected void gotoLogin() {
		String title = "提示\n您还未登录,确定去登录吗?";
		// The confirm button closes the dialog before opening LoginActivity. onResume rereads the
		// user id on return, so a completed login takes effect here.
		DialogUtil.showForTwoButton(OrderFillActivity.this, title, "取消", "确定", new View.OnClickListener() {
			public void onClick(View v) {
				DialogUtil.dismissDialog(10001);
				startActivity(new Intent(OrderFillActivity.this, LoginActivity.class));
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> param, String tag) {
		// Routes by tag. The two order requests show a loading dialog first, while the user-info
		// fetch runs without one. Replies come back through onResponse, because onResume registers
		// this activity with BaseRequest.setIcall.
		if (tag != null) {
			if ("full_pay".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				OrderRequest.fullPayRequest(param, tag);
			} else if ("can_fenqi".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				OrderRequest.yanzhengFenRequest(param, tag);
			} else if ("get_user_info".equals(tag)) {
				UserInfoRequest.getUserInfo(param, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			// The loading dialog is dismissed for every non-null reply, including user-info
			// replies that never showed one.
			DialogUtil.dismissLoadDialog();
			if ("full_pay".equals(bean.tag)) {
				
				// Only state "0" with a non-null PayDesc continues: it stores pay_type "1" in
				// preferences and opens PayActivity under code 10086. Every other case shows the
				// same failure toast.
				if ("0".equals(bean.state)) {
					PayDesc desc = (PayDesc) bean.obj;// 有可能为空
					if (desc != null) {
						SPUtils.saveString(OrderFillActivity.this, "pay_type", "1");
						Intent pay_int = new Intent();
						pay_int.putExtra("desc", desc);
						pay_int.setClass(OrderFillActivity.this, PayActivity.class);
						startActivityForResult(pay_int, 10086);
					} else {
						ToastUtil.showToast(OrderFillActivity.this, "订单创建失败,请检查个人信息");
					}

				} else {
					ToastUtil.showToast(OrderFillActivity.this, "订单创建失败,请检查个人信息");
				}
			} else if ("can_fenqi".equals(bean.tag)) {

				// Instalment states: "0" opens StagesPayActivity with fullPay only, "1" also
				// passes the FenDesc as "desv", and "2" shows a full-payment-only dialog. "3" and
				// "4" show nothing, and any other state shows a failure toast.
				if ("0".equals(bean.state)) {
					Intent intent = new Intent();
					intent.putExtra("fenqi_data", gson.toJson(fullPay));
					intent.setClass(this, StagesPayActivity.class);
					startActivityForResult(intent, 10086);

				} else if ("1".equals(bean.state)) {
					FenDesc desv = (FenDesc) bean.obj;
					Intent intent = new Intent();
					intent.putExtra("fenqi_data", gson.toJson(fullPay));
					intent.putExtra("desv", desv);
					intent.setClass(this, StagesPayActivity.class);
					startActivityForResult(intent, 10086);
				} else if ("2".equals(bean.state)) {// 非授信用户
					String title = "提示\n\n非授信用户只能全款购买";
					DialogUtil.showForOneButton(this, title);

				} else if (!"3".equals(bean.state) && !"4".equals(bean.state)) {
					ToastUtil.showToast(OrderFillActivity.this, "订单创建失败,请检查网络设置");
				}

			} else if ("get_user_info".equals(bean.tag)) {
				// 判断是否为用户
				if ("0".equals(bean.state)) {
					Gson gson = new Gson();
					Object obj = gson.fromJson(bean.obj.toString(), UserInfoBean.class);
					// instanceof is false for a null parse result, so a null parse leaves the
					// previous result in place.
					if (obj instanceof UserInfoBean) {
						result = (UserInfoBean) obj;
					}
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to this screen, so a login made elsewhere is picked up. It then
		// re-registers this activity for callbacks and refetches user info.
		user_id = SPUtils.getString(OrderFillActivity.this, SPKey.USER_ID, "");
		BaseRequest.setIcall(this);
		msg_param = new HashMap<String, String>();
		msg_param.put("user_id", user_id);
		loadData(msg_param, "get_user_info");
	}

	/**
	 * 判断字符是不是数字
	 */
	public static boolean isNumeric(String s) {
		// Scans from the end and fails on the first non-digit character, so "300" passes while
		// "12.5" and "-5" fail. An empty string returns true because the loop never runs, which is
		// why getPayMsg rejects empty input first.
		for (int i = s.length(); --i >= 0;) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取订单信息
	 * 
	 * @param ii:判断该发送时全款还是分期
	 */
	private int getPayMsg(int ii) {
		// Fills the map the caller just created. It returns 0 when the order is ready, 1 when the
		// fund amount is empty, and 2 for other invalid fund input. On failure the partly filled
		// map is dropped, because the next click builds a new one.
		fullPay.put("user_id", user_id);
		fullPay.put("order_type", order_type);// 产品类型
		// 是否使用旅游基金
		if (cb_travel_jijin.isChecked()) {// 使用旅游基金
			fullPay.put("fund", "1");// 0 不使用旅游基金，1使用旅游基金
			String fund_money = et_fund.getText().toString();
			if ("".equals(fund_money)) {// 没填写旅游基金
				ToastUtil.showToast(OrderFillActivity.this, "请输入基金金额");
				return 1;
			}
			// 判断是否是数字
			if (!isNumeric(fund_money)) {
				ToastUtil.showToast(OrderFillActivity.this, "请输入正确金额");
				return 2;
			}
			// 旅游基金的金额不能大于
			if (cash_money == null) {
				ToastUtil.showToast(OrderFillActivity.this, "基金金额不能大于" + cash_money + "元");
				return 2;
			} else {
				// 当旅游基金的数量大于理论数量时
				if (!(Double.parseDouble(fund_money) <= Double.parseDouble(cash_money))) {
					ToastUtil.showToast(OrderFillActivity.this, "基金金额不能大于" + cash_money + "元");
					return 2;
				}
			}
			// The BigDecimal is built from the float's decimal text, so the sum avoids binary
			// float error. Example: 1999.5 × 2 + 300 gives "4299.0".
			totals = new BigDecimal(Float.toString(mony)).multiply(BigDecimal.valueOf(person_num))
					.add(new BigDecimal(fund_money)).doubleValue() + "";
			fullPay.put("cash", fund_money);// 旅游基金数量
			// 支付宝账号
			String str_paycard = et_paycard.getText().toString();
			if ("".equals(str_paycard)) {
				ToastUtil.showToast(OrderFillActivity.this, "请输入支付宝账号");
				return 2;
			}
			// The fund path also requires a non-empty Alipay account, stored as alipay_account.
			fullPay.put("alipay_account", str_paycard);
		} else {// 不使用旅游基金
			// doubleValue makes the no-fund total read like "3999.0", in the same format as the fund
			// branch.
			totals = new BigDecimal(Float.toString(mony)).multiply(BigDecimal.valueOf(person_num))
					.doubleValue() + "";
			fullPay.put("fund", "0");// 0 不使用旅游基金，1使用旅游基金
		}
		// ii 1 is full payment and stores the amount as "total"; any other value stores it as
		// "real_total".
		if (1 == ii) {
			fullPay.put("total", totals);
		} else {
			fullPay.put("real_total", totals);
		}
		fullPay.put("male", male);
		fullPay.put("female", female);
		// Taken from the label, which finView set to nums.
		fullPay.put("num", tv_people_num.getText().toString());
		fullPay.put("line_id", line_id);
		fullPay.put("title", title_name);
		fullPay.put("cover", cover);
		fullPay.put("group_id", group_id);
		fullPay.put("depart_time", deaprt_time);
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10086 with result 10086 is a traveller returned from AddnewTravlerActivity. Result
		// 10010 means a downstream pay screen finished; this screen passes 10010 on to its own
		// caller and closes.
		if (requestCode == 10086 && resultCode == 10086) {
			String name = data.getStringExtra("name");
			String idcard = data.getStringExtra("idcard");
			String mobile = data.getStringExtra("mobile");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			map.put("idcard", idcard);
			map.put("mobile", mobile);

			person.add(map);
			// After the add, the size is at least 1, so the new traveller fills row size-1: the
			// first traveller goes into row 0. Travellers can only be appended here, never edited
			// or removed.
			if (person.size() > 0) {
				view_s = ll_person.getChildAt(person.size() - 1);
				tv_youcard = (TextView) view_s.findViewById(R.id.tvv_youcard);
				tv_name = (TextView) view_s.findViewById(R.id.tvv_name);
				tv_moble = (TextView) view_s.findViewById(R.id.tvv_moble);
				tv_name.setText(name);
				tv_moble.setText(mobile);
				tv_youcard.setText(idcard);
			}
		} else if (requestCode == 10086 && resultCode == 10010) {
			this.setResult(10010);
			this.finish();
		}
	}
}
