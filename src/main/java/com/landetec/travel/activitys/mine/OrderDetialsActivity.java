/*
 * Shows one order's details, fetched from the server, and lets the user comment on it.
 * onCreateView reads the user id and the order summary from the intent. finView, which depends on
 * those values already being set, sends a "get_orderdetials" request. The reply arrives in
 * onResponse because onResume registers this activity with BaseRequest; it stores the OrderDetail
 * in order, and fillView draws it. The comment screen is started for result with code 10086, and a
 * matching result triggers the same request again, so the comment label and the traveller rows are
 * redrawn.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.PublishAct_activity;
import com.landetec.travel.activitys.public_.FeedBackActivity;
import com.landetec.travel.bean.OrderBean;
import com.landetec.travel.bean.OrderDetail;
import com.landetec.travel.request.mine.MineRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Silences the lint warning about inflating with a null parent, as done for the page and for each
 * traveller row.
 */
@SuppressLint("InflateParams")
public class OrderDetialsActivity extends BaseActivity implements IHttpCall {

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	
	private String user_id;
	/**
	 * Only its id is used, as order_id in every detail request.
	 */
	private OrderBean.OrderData orderData;
	/**
	 * Stays null until a successful reply, so the comment button does nothing before then.
	 */
	private OrderDetail order;
	
	private TextView tv_title,tv_price,tv_peoples,tv_payn,tv_yipayn,tv_ordernum,tv_state,tv_starttime;
	private ImageView iv_type;
	private ImageLoader loder;
	private ImageView iv_cover;
	private ImagerLoaderHelper helper;
	/**
	 * Rebuilt with the same two keys on each reload rather than reused.
	 */
	private HashMap<String, String> maps;
	private Button bt_fanative;
	private Button bt_pingjia;
	private List<OrderDetail.Person> person;
	private LinearLayout ll_peoplemsg;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		user_id = getIntent().getStringExtra("user_id");
		orderData = (OrderBean.OrderData) getIntent().getSerializableExtra("student_team");
		
		// No parent is passed, so the layout's root parameters are not applied here.
		return inflater.inflate(R.layout.activity_orderdetials, null);
	}

	@Override
	protected void finView() {
		loder = ImageLoader.getInstance();
		helper = ImagerLoaderHelper.getInstance();
		
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView)title_bar.findViewById(R.id.fl_navi_mid);
		
		iv_type = (ImageView)findViewById(R.id.iv_type);
		tv_ordernum = (TextView)findViewById(R.id.tv_ordernum);
		tv_state = (TextView)findViewById(R.id.tv_state);
		iv_cover = (ImageView)findViewById(R.id.iv_cover);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_peoples = (TextView)findViewById(R.id.tv_peoples);
		tv_payn = (TextView)findViewById(R.id.tv_payn);
		tv_yipayn = (TextView)findViewById(R.id.tv_yipayn);
		tv_starttime = (TextView)findViewById(R.id.tv_starttime);
		ll_peoplemsg = (LinearLayout) findViewById(R.id.ll_peoplemsg);
		bt_fanative = (Button) findViewById(R.id.bt_fanative);
		bt_pingjia = (Button) findViewById(R.id.bt_pingjia);
		// Needs orderData from onCreateView; if the intent lacked "student_team", orderData.id
		// would throw here.
		maps = new HashMap<String, String>();
		maps.put("user_id", user_id);
		maps.put("order_id", orderData.id);
		loadData(maps, "get_orderdetials");
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("订单详情");
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setListener() {
		bt_pingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDetialsActivity.this,FeedBackActivity.class);
				// Taps before the details arrive are ignored with no message.
				if(order != null){
					// An is_comment of "1" marks the order as already commented, which blocks a
					// second comment.
					if("1".equals(order.is_comment)){
						ToastUtil.showToast(OrderDetialsActivity.this, "不可重复评价");
					}else {
						// A line id is required to comment; orders without one get a toast
						// instead.
						if(order.line_id != null){
							intent.putExtra("order_id", order.id);
							intent.putExtra("line_id", order.line_id);
							// This request code is checked in onActivityResult to decide on a
							// reload.
							startActivityForResult(intent, 10086);
						}else{
							ToastUtil.showToast(OrderDetialsActivity.this, "该订单不可评论！");
						}
					}
				}
			}
		});
		
		bt_fanative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderDetialsActivity.this, PublishAct_activity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Any tag other than "get_orderdetials" is ignored and shows no dialog.
		if (tag != null) {
			if ("get_orderdetials".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				MineRequest.getOrderDetial(params, tag);
			} 
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			// Closed for every non-null reply, before its tag or state is checked.
			DialogUtil.dismissLoadDialog();
			if ("get_orderdetials".equals(bean.tag)) {
				// Only state "0" updates the screen; any other state leaves the earlier views with
				// no message.
				if("0".equals(bean.state)){
					order = (OrderDetail) bean.obj;
					if(order != null){
						fillView();
					}
				}
			}
		}
	}

	private void fillView() {
		tv_title.setText(order.title);
		// A total of "199" shows as "¥199".
		tv_price.setText("¥"+ order.total);
		tv_peoples.setText("人数: "+order.num+"人");
		String pay_type = order.pay_type;
		// A pay_type other than "1" or "2" leaves the icon's background unchanged.
		if("1".equals(pay_type)){
			iv_type.setBackgroundResource(R.drawable.ic_quan);
		}else if ("2".equals(pay_type)) {
			iv_type.setBackgroundResource(R.drawable.ic_fen);
		}
		tv_ordernum.setText(order.order_sn);
		// "0" means unpaid; any other value, including null, takes the paid branch because
		// "0".equals(null) is false.
		if("0".equals(order.pay_status)){
			tv_state.setText("未支付");
			tv_payn.setVisibility(View.GONE);
			tv_yipayn.setVisibility(View.VISIBLE);
		}else{
			tv_state.setText("已支付");
			tv_payn.setVisibility(View.VISIBLE);
			tv_yipayn.setVisibility(View.GONE);
		}
		
		if ("1".equals(order.is_comment)) {
			bt_pingjia.setText("已评价");
		}else {
			bt_pingjia.setText("评价");
		}
		
		tv_starttime.setText("出发日期:" + order.depart_time);
		if(order.person != null){
			person = order.person;
			// Cleared first so that a reload after commenting does not add a second set of rows.
			ll_peoplemsg.removeAllViews();
			for (int i = 0; i < person.size(); i++) {
				OrderDetail.Person per = person.get(i);
				// Each person gets one row inflated from item_persionmsg, holding name, mobile and
				// ID number.
				View view = View.inflate(this, R.layout.item_persionmsg, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tvv_moble = (TextView) view.findViewById(R.id.tvv_moble);
				TextView tvv_youcard = (TextView) view.findViewById(R.id.tvv_youcard);
				tv_name.setText(per.name);
				tvv_moble.setText(per.mobile);
				tvv_youcard.setText(per.idcard);
				ll_peoplemsg.addView(view);
			}
		}
		String uri = order.cover;
		// The cover loads asynchronously with the helper's shared display options.
		loder.displayImage(uri, iv_cover, helper.getOptions());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers on every return to the foreground, so replies reach onResponse again after
		// another screen registered itself.
		BaseRequest.setIcall(this);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Reloads only when both the request code and the result code are 10086; other results
		// keep the shown data.
		if(arg0 == 10086 && arg1 == 10086){
			maps = new HashMap<String, String>();
			maps.put("user_id", user_id);
			maps.put("order_id", orderData.id);
			loadData(maps, "get_orderdetials");
		}
	}
	
}
