/*
 * Shows the order screen for a hotel room or an attraction ticket and turns the buyer's choices
 * into either a full-payment order or a hand-off to the instalment payment screen. initData reads
 * the product from the launching intent. The user then adds travellers through AddContactActivity
 * and picks a date through ChooseDateActivity, and both results land in onActivityResult, which
 * updates contactList and dateStr. onResume re-reads the login id, registers this screen as the
 * HTTP callback and fetches the user profile into result. The two submit buttons build request
 * maps from the shared fields num, contactList, dateStr and the product strings. onResponse routes
 * each reply by its tag to PayActivity, StagesPayActivity or a dialog.
 */
package com.landetec.travel.activitys.activ;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.CreditActivity;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.activitys.public_.StagesPayActivity;
import com.landetec.travel.adapters.ContactAdapter;
import com.landetec.travel.bean.FenDesc;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.bean.UserInfoBean;
import com.landetec.travel.request.activity.TicketRequest;
import com.landetec.travel.request.mine.UserInfoRequest;
import com.landetec.travel.request.public_.OrderRequest;
import com.landetec.travel.view.AlertDialog;
import com.landetec.travel.view.ListViewForScrollView;
import com.cyleza.activity.ChooseDateActivity;
import com.cyleza.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint warnings are silenced because the layout is inflated with a null root and toasts are shown
 * through a helper.
 */
@SuppressLint({ "InflateParams", "ShowToast" })
public class HotelAttractionPurchaseActivity extends BaseActivity implements OnClickListener, IHttpCall{
	
	// Set in finView to the instance being built, so it refers to the most recently created screen
	// of this kind.
	public  static HotelAttractionPurchaseActivity hotelAttractionPurchaseActivity;
	private LinearLayout llBack;
	private TextView tvName,tvPrice,tvNum;
	/**产品id*/
	private String fid = "",cid = "",name = "",price = "",cash = "",alipay ="0",effectiveBeginDate = "",effectiveEndDate = "";
	private ImageButton ivMinus,ivPlus;
	/**分期购买以及全额购买*/
	private LinearLayout llFenqiSubmit,llFullSubmit,llFenqi,llPeople;	
	private TextView tvFenqiPrice,tvCash;
	// Rebuilt from scratch before each launch of StagesPayActivity and sent as JSON in the
	// "fenqi_data" extra.
	private HashMap<String, String> fullPay;
	private Intent intent;
	
	// Profile parsed from the "get_user_info" reply. It stays null until that reply arrives, and
	// until then the instalment button does nothing for a logged-in user.
	private UserInfoBean result;
	
	private ImageView ivAdd;
	// Ticket count, starting at 1; the minus button never takes it below 1.
	private int num = 1, day;
	private int deDay, deMonth, deYear; //默认出发日期
	// user_id is "" when no login is stored, and both submit paths test for that. dateStr holds
	// year-month-day without zero padding, so month 3 and day 7 give "...-3-7".
	private String who = "", order_type = "", dateStr, fund = "0", user_id = "", seller_id, city_id = "";
	private HashMap<String, String> msg_param;
	// Each entry holds the keys name, mobile and idcard, added in arrival order by
	// onActivityResult. The first entry's idcard is used as the single travelerIdCardNo.
	private List<HashMap> contactList = new ArrayList<HashMap>();;
	private ListViewForScrollView lvBody;
	private ContactAdapter adapter;
	Gson gson = new Gson();
	
	
	// REQUEST_CODE starts AddContactActivity, and RESULT_CODE is the result that marks a returned
	// contact. The date picker uses request code 1000 instead.
	private static final int REQUEST_CODE = 1001, RESULT_CODE = 1002;
	

	private LinearLayout llTime;
	private TextView tvTime;
	
	private int year, month;
	/** 当前日历 */
	private Calendar mCalendar;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Inflated with a null parent; the returned view becomes the screen content.
		View view = inflater.inflate(R.layout.activity_hotel_attraction_fullpurchase_head, null);
		return view;
	}
	
	@Override
	protected void finView() {
		// The static reference is set before any view lookup.
		hotelAttractionPurchaseActivity=this;
		llBack = (LinearLayout) findViewById(R.id.activity_hotel_fullpurchase_llback);
		tvName=(TextView) findViewById(R.id.activity_fullprurchase_name);
		tvPrice=(TextView) findViewById(R.id.activity_fullprurchase_price);
		tvNum=(TextView) findViewById(R.id.activity_fullprurchase_num);
		ivMinus=(ImageButton) findViewById(R.id.activity_fullprurchase_minus);
		ivPlus=(ImageButton) findViewById(R.id.activity_fullprurchase_pluse);
		llFenqiSubmit=(LinearLayout) findViewById(R.id.activity_fullprurchase_llfenqisubmit);
		llFullSubmit=(LinearLayout) findViewById(R.id.activity_fullprurchase_llfullsubmit);
		llFenqi=(LinearLayout) findViewById(R.id.activity_fullprurchase_llfenqi);
		tvFenqiPrice=(TextView) findViewById(R.id.activity_fullprurchase_tvfenqiprice);
		tvCash=(TextView) findViewById(R.id.activity_fullprurchase_tvCash);
		llPeople=(LinearLayout) findViewById(R.id.activity_fullprurchase_llpeople);
		ivAdd=(ImageView) findViewById(R.id.activity_fullprurchase_ivadd);
		lvBody=(ListViewForScrollView)findViewById(R.id.activity_fullprurchase_lvbody);
		tvTime=(TextView)findViewById(R.id.activity_fullprurchase_tvtime);
		llTime = (LinearLayout)findViewById(R.id.activity_fullprurchase_lltime);
		// initData runs only after every view is found, because it writes to tvName, tvPrice,
		// tvCash, llTime, tvTime and lvBody.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The intent field is reused later for outgoing intents, so the launch extras are read
		// only here.
		intent=getIntent();
		who=intent.getStringExtra("who");
		// An empty string means nobody is logged in; onResume reads this value again.
		user_id=SPUtils.getString(HotelAttractionPurchaseActivity.this, SPKey.USER_ID, "");
		// who must be set; a missing extra throws on equals. "hotel", "landetec" and "other" select
		// order_type "5", "4" and "11"; any other value leaves the fields at their empty defaults.
		if(who.equals("hotel")){
			// Hotel orders hide the date row, so dateStr keeps today's date unless it is changed
			// elsewhere.
			llTime.setVisibility(View.GONE);
			order_type="5";
			fid=intent.getStringExtra("fid");
			city_id = intent.getStringExtra("city_id");
			cid=intent.getStringExtra("house_id");
			name=intent.getStringExtra("house_name");
			price=intent.getStringExtra("house_price");
			tvName.setText(intent.getStringExtra("house_name"));
			tvPrice.setText("￥"+intent.getStringExtra("house_price"));
			cash=intent.getStringExtra("cash");
			seller_id=intent.getStringExtra("seller_id");
			tvCash.setText("￥"+cash);
		}else if(who.equals("landetec")){
			llTime.setVisibility(View.VISIBLE);
			order_type="4";
			fid=intent.getStringExtra("fid");
			city_id=intent.getStringExtra("city_id");
			cid=intent.getStringExtra("attraction_id");
			name=intent.getStringExtra("attraction_name");
			price=intent.getStringExtra("attraction_price");
			tvFenqiPrice.setText("￥"+intent.getStringExtra("attraction_fenqiprice"));
			tvName.setText(name);
			tvPrice.setText("￥"+price);
			seller_id=intent.getStringExtra("seller_id");
			cash=intent.getStringExtra("cash");
			tvCash.setText("￥"+cash);
		}else if(who.equals("other")){
			llTime.setVisibility(View.VISIBLE);
			order_type="11";
			fid=intent.getStringExtra("fid");
			city_id=intent.getStringExtra("city_id");
			cid=intent.getStringExtra("attraction_id");
			name=intent.getStringExtra("attraction_name");
			price=intent.getStringExtra("attraction_price");
			effectiveBeginDate=intent.getStringExtra("effectiveBeginDate");
			effectiveEndDate=intent.getStringExtra("effectiveEndDate");
			tvFenqiPrice.setText("￥"+intent.getStringExtra("attraction_fenqiprice"));
			tvName.setText(name);
			tvPrice.setText("￥"+price);
			cash=intent.getStringExtra("cash");
			tvCash.setText("￥"+cash);
		}
		// Today's date is the default travel date until the picker returns another one.
		mCalendar = Calendar.getInstance();
		/**默认初始化日期*/
		deYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the month number used in dateStr and
		// by the picker.
		deMonth = mCalendar.get(Calendar.MONTH) + 1;
		deDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		dateStr = new StringBuilder().append(deYear).append("-").append(deMonth).append("-").append(deDay).toString();
		tvTime.setText(dateStr);
		// The adapter starts empty; onActivityResult hands it the contact list each time a contact
		// is added.
		adapter=new ContactAdapter(HotelAttractionPurchaseActivity.this);
		lvBody.setAdapter(adapter);
	}

	@Override
	protected void setTitleMsg() {
	}

	@Override
	protected void setListener() {
		llBack.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		ivMinus.setOnClickListener(this);
		ivPlus.setOnClickListener(this);
		llFenqiSubmit.setOnClickListener(this);
		llFullSubmit.setOnClickListener(this);
		tvTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_hotel_fullpurchase_llback:
			finish();
			break;
		case R.id.activity_fullprurchase_tvtime:
			// The picker's reply comes back with request code 1000 and is handled in the else
			// branch of onActivityResult.
			intent=new Intent(HotelAttractionPurchaseActivity.this,ChooseDateActivity.class);
			intent.putExtra("Type", "Attraction");
			startActivityForResult(intent, 1000);
			break;
		case R.id.activity_fullprurchase_llfullsubmit: // 全额购买提交按钮
			// Without a login, a confirm dialog offers the login screen and no order is sent.
			if ("".equals(user_id)) {
				gotoLogin();
			} else if(num==0||contactList.size()==0){
				if(contactList.size()==0){
					new AlertDialog(HotelAttractionPurchaseActivity.this).builder().setTitle("提示")
					.setMsg("请添加联系人信息")
					.setPositiveButton("确认", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					}).show();
					// The loading dialog is closed in case one is still showing before the early
					// return.
					DialogUtil.dismissLoadDialog();
					return;
				}
			}else{
				// The loading dialog opened here is closed in loadData right after the order
				// request is issued.
				DialogUtil.showLoadDialog(this);
				HashMap<String, String> map = new HashMap<String, String>();
				// For "other", the booking details go into one JSON "info" field. The hotel and
				// "landetec" kinds send city, fund, cash, group, seller and account fields
				// instead.
				if(who.equals("other")){
					Map<String, Object> info=new HashMap<String, Object>();
					info.put("ticketsNum", getList(num+""));
					info.put("bookMan", getList(contactList,"name"));
					info.put("bookMobileType", "1");
					info.put("bookMobile", getList(contactList,"mobile"));
					info.put("travelerName",getList(contactList,"name"));
					info.put("travelerMobile", getList(contactList,"mobile"));
					info.put("travelerMobileType", "1");
					// contactList is known to be non-empty here, so reading the first contact
					// cannot run past the list.
					info.put("travelerIdCardNo", contactList.get(0).get("idcard").toString());
					info.put("travelerIdCardNoList", getList(contactList,"idcard"));
					info.put("priceID", cid+"");
					info.put("travelDate", dateStr);
					map.put("info",gson.toJson(info));
				}else{
					map.put("city_id", city_id);
					map.put("fund", fund);
					map.put("cash", cash);
					map.put("group_id", cid);
					map.put("seller_id", seller_id);
					map.put("alipay_account", alipay);
				}
				map.put("cover", "http://img.shop.example/images/201512/56650333cb841.png");
				// The departure time is the value DateUtils.str2long derives from dateStr.
				map.put("deaprt_time",DateUtils.str2long(dateStr)+"");
				map.put("line_id", fid);
				map.put("order_type", order_type);
				map.put("pay_type", "1");
				// Every contact map goes to the server as one JSON array in "person".
				map.put("person", gson.toJson(contactList));
				map.put("title", name);
				map.put("total", price);
				map.put("user_id", user_id);
				map.put("num", num+"");
				loadData(map, "up_ticket_order");
			}
			break;
		case R.id.activity_fullprurchase_llfenqisubmit: // 分期购买提交按钮
			if ("".equals(user_id)) {
				gotoLogin();
			} else if(result!=null){
			// Rank "0" offers the credit screen, rank "1" allows buying only for the user in
			// person, and any other rank goes on to goTofenqi once a traveller is added.
			if("0".equals(result.rank)){
				// Only the "确认" button opens CreditActivity; the return leaves the rest of this
				// case unused.
				String title = "提示\n\n您的授信额度不足\nV1授信后立即获得1000元额度!";
				DialogUtil.showForTwoButton(this, title, "取消", "确认", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent credit=new Intent(HotelAttractionPurchaseActivity.this,CreditActivity.class);
							startActivity(credit);
						
						}
					}).show();
					return;
			}else 	if("1".equals(result.rank)){
				// Rank "1" requires at least one contact, no fewer contacts than num, exactly one
				// contact, a name equal to real_name, and an id card equal to the profile's when
				// one was given.
				if(num==0||contactList.size()==0){
					ToastUtil.showToast(this,"请添加游客信息");
				}else if(contactList.size()>0){
					// For example, num 2 with one contact shows the incomplete-traveller message.
					if(contactList.size()<num){
						String title = "提示\n\n请添加完整的游客信息";
						DialogUtil.showForOneButton(HotelAttractionPurchaseActivity.this, title);
					}else{
						if(contactList.size()>1){
							String title = "提示\n\nV1授信客户只能为您本人购买产品!";
							DialogUtil.showForOneButton(HotelAttractionPurchaseActivity.this, title);
						}else{
							String pay_name = (String) contactList.get(0).get("name");
							String pay_idcard = (String) contactList.get(0).get("idcard");	
						if(!(result.real_name.equals(pay_name))){
								String title = "提示\n\nV1授信客户只能为您本人购买产品!";
								DialogUtil.showForOneButton(HotelAttractionPurchaseActivity.this, title);
						}else{
							// An empty id card skips the id comparison, so a matching name alone
							// is enough.
							if(!TextUtils.isEmpty(pay_idcard)){
								if(!(result.idcard.equals(pay_idcard))){
									String title = "提示\n\nV1授信客户只能为您本人购买产品!";
									DialogUtil.showForOneButton(HotelAttractionPurchaseActivity.this, title);
								}else{
									goTofenqi();
								}
							}else{
							
								goTofenqi();
							}
						}
				}
					}
				}
			}else{
				// Other ranks only need at least one contact, and contactList.size() is not
				// compared with num.
				if(contactList.size()==0){
					ToastUtil.showToast(this,"请添加游客信息");
				}else{
					goTofenqi();
				}
			}
			} 
			break;
		case R.id.activity_fullprurchase_minus:
			// Decrementing stops at 1. At 1 the button is greyed and disabled, so further presses
			// are ignored until plus re-enables it.
			if (num > 1) {
				num--;
				if (num == 1) {
					ivMinus.setBackgroundResource(R.drawable.vayne_minus_grey_img);
					ivMinus.setEnabled(false);
				} else {
					ivMinus.setBackgroundResource(R.drawable.vayne_minus_img);
				}
			}
			tvNum.setText(num + "");
			break;
		case R.id.activity_fullprurchase_pluse:
			// Any increment leaves num at 2 or more, so the minus button is always re-enabled
			// here.
			num++;
			if (num > 1) {
				ivMinus.setBackgroundResource(R.drawable.vayne_minus_img);
				ivMinus.setEnabled(true);
			}
			tvNum.setText(num + "");
			break;
		case R.id.activity_fullprurchase_ivadd:
			// who is passed on so the contact form can match the product kind.
			intent=new Intent(HotelAttractionPurchaseActivity.this,AddContactActivity.class);
			intent.putExtra("who", who);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}
	/**
	 * 加载数据的方法
	 * @param params
	 * @param tag
	 */
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Each tag sends its own request type; a null or unknown tag sends nothing. Replies come
		// back through onResponse with the same tag.
		if (tag != null) {
			if ("up_ticket_order".equals(tag)) {
				TicketRequest.UpTicketOrder(params, tag);
				// The loading dialog closes as soon as the request call returns, not when the
				// reply arrives.
				DialogUtil.dismissLoadDialog();
			} else if ("can_fenqi".equals(tag)) {
				// This dialog is opened here but not closed anywhere on this path.
				DialogUtil.showLoadDialog(this);
				OrderRequest.yanzhengFenRequest(params, tag);
			} else if("get_user_info".equals(tag)){
				UserInfoRequest.getUserInfo(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// Any exception while handling a reply, such as a missing "title" or "money" key, is
		// caught and ignored, so the screen just stays as it is.
		try {
			if (bean != null) {
				if ("up_ticket_order".equals(bean.tag)) { // 门票下单接口
					// State "0" means success, and obj then holds the reply as a JSON string.
					if (bean.state.equals("0")) {
						String jsonStr = (String) bean.obj;
						Map<String, Object> map = JsonUtils
								.getMap(jsonStr);
						// A reply without "out_trade_no" leads to no navigation and no message.
						if (map.get("out_trade_no") != null) {
							String ordeNo = map.get("out_trade_no")
									.toString().trim();
							String descri = "";
							if (map.get("description") != null) {
								descri = map.get("description").toString()
										.trim();
							}
							String title = map.get("title").toString().trim();
							String money = map.get("money").toString().trim();

							PayDesc desc = new PayDesc();
							desc.title = title;
							desc.description = descri;
							desc.money = money;
							desc.out_trade_no = ordeNo;
							
							intent = new Intent(
									HotelAttractionPurchaseActivity.this,
									PayActivity.class);
							intent.putExtra("desc", desc);
							startActivity(intent);
							// The order screen closes once the payment screen starts, so Back does
							// not return here.
							finish();
						}
					} else {
						// On failure, the server's obj is shown as the dialog message.
						new AlertDialog(HotelAttractionPurchaseActivity.this).builder().setTitle("提示")
						.setMsg(bean.obj+"")
						.setPositiveButton("确认", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					}
				}else if ("can_fenqi".equals(bean.tag)) { // 判断是否可以分期
					// A "can_fenqi" reply with state "0" opens StagesPayActivity without plan
					// details. State "1" also passes the FenDesc from obj as the "desv" extra, and
					// state "2" means only full payment is allowed.
					if("0".equals(bean.state)){
						Map<String, Object> info = new HashMap<String, Object>();
						info.put("ticketsNum", getList(num+""));
						info.put("bookMan", getList(contactList,"name"));
						info.put("bookEmail", "");
						info.put("bookAddress", "");
						info.put("bookPostCode", "");
						info.put("thirdSerialId","");
						info.put("bookMobileType", "1");
						info.put("bookMobile", getList(contactList,"mobile"));
						info.put("travelerName",getList(contactList,"name"));
						info.put("travelerMobile", getList(contactList,"mobile"));
						info.put("travelerMobileType", "1");
						info.put("travelerIdCardNo", contactList.get(0).get("idcard").toString());
						info.put("travelerIdCardNoList",getList(contactList,"idcard"));
						info.put("remark","");
						info.put("priceID", cid+"");
						info.put("travelDate", dateStr);
						Map<String, Object> sceneryScreening = new HashMap<String, Object>();
						sceneryScreening.put("screeningId", fid);
						sceneryScreening.put("endTime", effectiveEndDate);
						sceneryScreening.put("beginTime", effectiveBeginDate);
						info.put("sceneryScreeningInfo", sceneryScreening);
						
						fullPay=new HashMap<String, String>();
						fullPay.put("user_id", user_id);
						fullPay.put("order_type", order_type);
						// The fund field is left out for the "other" kind.
						if(!who.equals("other")){
							fullPay.put("fund", "0");
						}
						fullPay.put("line_id", fid);
						fullPay.put("person",gson.toJson(contactList));
						fullPay.put("insurance","");
						fullPay.put("total", price);
						fullPay.put("num", num+"");
						fullPay.put("title", name);
						fullPay.put("cover", "http://img.shop.example/images/201512/56650333cb841.png");
						fullPay.put("deaprt_time",DateUtils.str2long(dateStr)+"");
						fullPay.put("pay_type", "2");
						Intent intent = new Intent(HotelAttractionPurchaseActivity.this,StagesPayActivity.class);
						intent.putExtra("fenqi_data", gson.toJson(fullPay));
						intent.putExtra("pay_type", order_type);
						intent.putExtra("seller_id", seller_id);
						intent.putExtra("city_id", city_id);
						intent.putExtra("info", gson.toJson(info));
						startActivity(intent);
					}else if("1".equals(bean.state)){
						// In this branch obj is expected to be a FenDesc; any other type throws
						// here and the catch above swallows it.
						FenDesc desv=(FenDesc) bean.obj;
						Map<String, Object> info = new HashMap<String, Object>();
						info.put("ticketsNum", getList(num+""));
						info.put("bookMan", getList(contactList,"name"));
						info.put("bookMobileType", 1);
						info.put("bookMobile", getList(contactList,"mobile"));
						info.put("travelerName", getList(contactList,"name"));
						info.put("travelerMobile", getList(contactList,"mobile"));
						info.put("travelerMobileType", 1);
						info.put("travelerIdCardNo",contactList.get(0).get("idcard").toString());
						info.put("travelerIdCardNoList",getList(contactList,"idcard"));
						info.put("travelerIdCardNoList", "");
						info.put("travelerIdCardNo", "");
						Map<String, Object> sceneryScreening = new HashMap<String, Object>();
						sceneryScreening.put("screeningId", fid);
						sceneryScreening.put("endTime", effectiveEndDate);
						sceneryScreening.put("beginTime", effectiveBeginDate);
						// Here the screening map is sent as a JSON string inside info, while the
						// state "0" branch nests it as an object.
						info.put("sceneryScreeningInfo", gson.toJson(sceneryScreening));
						info.put("priceID", cid);
						info.put("travelDate", dateStr);
						fullPay=new HashMap<String, String>();
						fullPay.put("user_id", user_id);
						fullPay.put("order_type", order_type);
						fullPay.put("fund", "0");
						fullPay.put("total", price);
						fullPay.put("num", num+"");
						fullPay.put("line_id", fid);
						fullPay.put("title", name);
						fullPay.put("cover", "http://img.shop.example/images/201512/56650333cb841.png");
						fullPay.put("deaprt_time",DateUtils.str2long(dateStr)+"");
						fullPay.put("person",gson.toJson(contactList));
						fullPay.put("pay_type", "2");
						Intent intent = new Intent(HotelAttractionPurchaseActivity.this,StagesPayActivity.class);
						intent.putExtra("fenqi_data", gson.toJson(fullPay));
						intent.putExtra("pay_type", order_type);
						intent.putExtra("seller_id", seller_id);
						intent.putExtra("city_id", city_id);
						intent.putExtra("desv", desv);
						intent.putExtra("info", gson.toJson(info));
						startActivity(intent);
					}else if("2".equals(bean.state)){
						// Unrecognised states fall to the final branch, which shows the
						// order-failure toast.
						String title = "提示\n\n非授信用户只能全款购买";
						DialogUtil.showForOneButton(HotelAttractionPurchaseActivity.this, title);
					}else{
						ToastUtil.showToast(this,"订单创建失败,请检查网络设置");
					}
				}else if("get_user_info".equals(bean.tag)){
					if("0".equals(bean.state)){
						Gson gson = new Gson();
						UserInfoBean userInfo = gson.fromJson(bean.obj.toString(), UserInfoBean.class);
						// The check passes whenever Gson returned an object, so only a null parse
						// leaves result unchanged.
						if(userInfo instanceof UserInfoBean){
							result=userInfo;
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A contact is added only when both codes match. The form's "phone" extra is stored under
		// the key "mobile", the key that getList and the JSON builders read.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", data.getStringExtra("name"));
			map.put("mobile", data.getStringExtra("phone"));
			map.put("idcard", data.getStringExtra("idcard"));
			contactList.add(map);
			adapter.setData(contactList,who);
		}else{
			// Any other request/result pair comes here, the date picker's included. A null data
			// throws, and the catch keeps the previous date.
			try {
				year = data.getIntExtra("Year", mCalendar.get(Calendar.YEAR));
				month = data.getIntExtra("Month",
						mCalendar.get(Calendar.MONTH) + 1);
				day = data.getIntExtra("Day", mCalendar.get(Calendar.DAY_OF_MONTH));
				
				// A -1 from the picker counts as no choice, and the date falls back to today's
				// default values.
				if (-1 != year && -1 != month && -1 != day) {
					tvTime.setText(DateUtils.getWeekByYM(year, month, day));
				} else {
					tvTime.setText(DateUtils.getTimeForMonthWeek());
					year = deYear;
					month = deMonth;
					day = deDay;
				}
				// dateStr is rebuilt in the same unpadded form that initData uses.
				dateStr = new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login id is read again on every resume, so coming back from LoginActivity makes the
		// submit buttons see the new user.
		user_id=SPUtils.getString(HotelAttractionPurchaseActivity.this, SPKey.USER_ID, "");
		// The HTTP callback is registered again on each resume, so replies reach this screen after
		// another screen has taken it over.
		BaseRequest.setIcall(HotelAttractionPurchaseActivity.this);
		msg_param=new HashMap<String, String>();
		msg_param.put("user_id", user_id);
		// The profile is fetched again on each resume, which refreshes result and the rank checks.
		loadData(msg_param, "get_user_info");
	}

	/**
	 * 求总价格
	 * @param sumNum
	 * @param parPrice
	 * @return
	 */
	private double getAllPrice(int sumNum, String parPrice) {
		// Text that cannot be parsed counts as 0. For example, "12.5" with sumNum 3 gives 37.5,
		// and "abc" gives 0.0.
		double price = 0.00;
		try {
			price = Double.parseDouble(parPrice);
		} catch (Exception e) {
		}
		return price * sumNum;
	}
	// Collects the value under key str from each map, keeping list order. A map without that key
	// throws NullPointerException on toString.
	public static List<String> getList(List<HashMap> map,String str){
        List<String> list = new ArrayList<String>();
        for(int i=0; i<map.size(); i++){
        	list.add(map.get(i).get(str).toString());
        }
        return list;
    }
	// Wraps one value in a list, so "2" becomes a one-element list, matching the list form the
	// server expects for ticketsNum.
	public static List<String> getList(String str){
        List<String> list = new ArrayList<String>();
        	list.add(str);
        return list;
    }
	/**
	 * 跳转到登陆页面
	 */
	private void gotoLogin() {
		// The dialog's confirm button opens LoginActivity; the submit is not repeated after the
		// login.
		String title = "提示\n您还未登录,确定去登录吗?";
		DialogUtil.showForTwoButton(this, title, "取消", "确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DialogUtil.dismissDialog(10001);
						startActivity(new Intent(
								HotelAttractionPurchaseActivity.this,
								LoginActivity.class));
					}
				});
	}
	// Sends the eligibility check with the user and the unit price as "total"; the reply is
	// handled in the "can_fenqi" branch of onResponse.
	protected void yanzheng() {
		HashMap<String, String> yanzheng=new  HashMap<String, String>();
		yanzheng.put("user_id", user_id);
		yanzheng.put("total", price);
		loadData(yanzheng, "can_fenqi");
	}
	// Builds the booking info and the order map, then packs seller_id, city_id and info inside
	// "fenqi_data". The "can_fenqi" path sends those three as separate extras instead. The price
	// goes out under "real_total" here rather than "total".
	protected void goTofenqi() {
		fullPay=new HashMap<String, String>();
		Gson gson = new Gson();
		String data = gson.toJson(contactList);
		fullPay.put("person", data);
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("ticketsNum", getList(num+""));
		info.put("bookMan", getList(contactList,"name"));
		info.put("bookEmail", "");
		info.put("bookAddress", "");
		info.put("bookPostCode", "");
		info.put("thirdSerialId","");
		info.put("bookMobileType", "1");
		info.put("bookMobile", getList(contactList,"mobile"));
		info.put("travelerName",getList(contactList,"name"));
		info.put("travelerMobile", getList(contactList,"mobile"));
		info.put("travelerMobileType", "1");
		// Callers reach this method only with at least one contact, so the first entry exists.
		info.put("travelerIdCardNo", contactList.get(0).get("idcard").toString());
		info.put("travelerIdCardNoList",getList(contactList,"idcard"));
		info.put("remark","");
		info.put("priceID", cid+"");
		info.put("travelDate", dateStr);
		Map<String, Object> sceneryScreening = new HashMap<String, Object>();
		sceneryScreening.put("screeningId", fid);
		sceneryScreening.put("endTime", effectiveEndDate);
		sceneryScreening.put("beginTime", effectiveBeginDate);
		info.put("sceneryScreeningInfo", sceneryScreening);
		
		fullPay=new HashMap<String, String>();
		fullPay.put("user_id", user_id);
		fullPay.put("order_type", order_type);
		// As in the "can_fenqi" reply, fund is sent only when the kind is not "other".
		if(!who.equals("other")){
			fullPay.put("fund", "0");
		}
		fullPay.put("line_id", fid);
		fullPay.put("person",gson.toJson(contactList));
		fullPay.put("insurance","");
		fullPay.put("real_total", price);
		fullPay.put("num", num+"");
		fullPay.put("title", name);
		fullPay.put("cover", "http://img.shop.example/images/201512/56650333cb841.png");
		fullPay.put("deaprt_time",DateUtils.str2long(dateStr)+"");
		fullPay.put("pay_type", "2");
		fullPay.put("seller_id", seller_id);
		fullPay.put("city_id", city_id);
		fullPay.put("info", gson.toJson(info));
		Intent intent = new Intent(HotelAttractionPurchaseActivity.this,StagesPayActivity.class);
		intent.putExtra("fenqi_data", gson.toJson(fullPay));
		startActivity(intent);
	}
	
}
