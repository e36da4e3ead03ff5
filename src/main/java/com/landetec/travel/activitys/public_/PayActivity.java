/*
 * Takes an order from getDesc, shows its title and amount, and on the pay button sends a
 * payment-order request chosen by the WeChat radio button. onResponse handles two payload kinds: a
 * PayDesc carries the paid flag and ends the screen with paidCode, while a WeiXinBean becomes a
 * WeChat PayReq after the order is saved to preferences. Subclasses change getDesc, paidCode and
 * weixinTag to reuse the flow.
 */
package com.landetec.travel.activitys.public_;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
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
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.bean.WeiXinBean;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.mine.MineRequest;
import com.landetec.travel.request.public_.OrderRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 支付界面: 选择支付宝或微信, 支付成功才返回 10010
 */
public class PayActivity extends BaseActivity implements IHttpCall {

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private TextView tv_title, tv_money, tv_state;
	private RadioButton rb_weixin;
	private Button bt_pay;

	protected PayDesc desc;
	private String from;
	/** 支付成功时返回给调用界面的结果码 */
	protected int paidCode = 10010;
	/** 微信下单所用的接口标签 */
	protected String weixinTag = RequestTag.PAY_WEIXINORDRE;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pay, null);
	}

	/** 要支付的订单 */
	protected PayDesc getDesc() {
		return (PayDesc) getIntent().getSerializableExtra("desc");
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_state = (TextView) findViewById(R.id.tv_state);
		rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
		bt_pay = (Button) findViewById(R.id.bt_pay);

		// getDesc must return an order here, since its title and money are shown right away.
		desc = getDesc();
		from = getIntent().getStringExtra("from");
		tv_title.setText(desc.title);
		tv_money.setText("￥" + desc.money);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("支付");
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id", SPUtils.getString(PayActivity.this, SPKey.USER_ID, ""));
				params.put("out_trade_no", desc.out_trade_no);
				params.put("money", desc.money);
				params.put("title", desc.title);
				// from is optional and is sent only when the opening screen supplied it.
				if (from != null) {
					params.put("from", from);
				}
				// With WeChat unchecked the other order tag is used; weixinTag is the one
				// subclasses can override.
				loadData(params, rb_weixin.isChecked() ? weixinTag : RequestTag.PAY_ZHIFUORDRE);
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			DialogUtil.showLoadDialog(this);
			if (RequestTag.PAY_ZHIFUORDRE.equals(tag)) {
				// Both order kinds go to the same MineRequest call and are told apart by the last
				// argument, 1 or 2.
				MineRequest.getZhifuOrder(params, tag, 1);
			} else if (RequestTag.PAY_WEIXINORDRE.equals(tag)) {
				MineRequest.getZhifuOrder(params, tag, 2);
			} else if (RequestTag.PAY_WEIXIN.equals(tag)) {
				// PAY_WEIXIN, the tag OrderPayActivity sets, goes to OrderRequest instead.
				OrderRequest.getWeiXin(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean == null) {
			return;
		}
		// Closed for every non-null reply, before the payload is checked.
		DialogUtil.dismissLoadDialog();
		// Any state other than "0", or no payload, means the order could not be created.
		if (!"0".equals(bean.state) || bean.obj == null) {
			ToastUtil.showToast(this, "支付订单创建失败,请稍后重试");
		} else if (bean.obj instanceof PayDesc) {
			// 支付宝: 服务器回报 is_pay "1" 才算已支付
			if ("1".equals(((PayDesc) bean.obj).is_pay)) {
				ToastUtil.showToast(this, "支付成功");
				setResult(paidCode);
				finish();
			} else {
				tv_state.setText("未支付");
				ToastUtil.showToast(this, "支付未完成");
			}
		} else if (bean.obj instanceof WeiXinBean) {
			// 微信: 结果由 WXPayEntryActivity 显示
			WeiXinBean wx = (WeiXinBean) bean.obj;
			// Pay type "2" marks an order opened with from "bill", and "1" marks any other,
			// including a missing from.
			SPUtils.saveString(this, SPKey.PAY_TYPE, "bill".equals(from) ? "2" : "1");
			SPUtils.saveString(this, SPKey.PAY_DESC, new Gson().toJson(desc));
			PayReq req = new PayReq();
			req.appId = wx.appid;
			req.partnerId = wx.partnerid;
			req.prepayId = wx.prepayid;
			req.nonceStr = wx.noncestr;
			req.timeStamp = wx.timestamp;
			// Sign=WXPay is the fixed package value the WeChat SDK expects for app payments.
			req.packageValue = "Sign=WXPay";
			req.sign = wx.sign;
			IWXAPI api = WXAPIFactory.createWXAPI(this, wx.appid);
			// The app id from the reply is registered before sending, so the request goes out
			// under that id.
			api.registerApp(wx.appid);
			// When sendReq returns false the request never reached WeChat, so the screen marks the
			// order unpaid right away.
			if (!api.sendReq(req)) {
				tv_state.setText("未支付");
				ToastUtil.showToast(this, "微信支付未完成");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on each resume so replies come back here after returning from another
		// screen.
		BaseRequest.setIcall(this);
	}
}
