/*
 * Reuses the parent payment flow. The instance initializer runs before onCreate, so the result
 * code and WeChat tag are in place before the pay button is used, and the order is built from
 * three string extras.
 */
package com.landetec.travel.activitys.public_;

import android.content.Intent;

import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.request.RequestTag;

/**
 * 我的订单中的待支付订单: 与 PayActivity 相同的支付流程, 支付成功返回 10086
 */
public class OrderPayActivity extends PayActivity {

	{
		paidCode = 10086;
		weixinTag = RequestTag.PAY_WEIXIN;
	}

	@Override
	protected PayDesc getDesc() {
		Intent intent = getIntent();
		PayDesc desc = new PayDesc();
		desc.money = intent.getStringExtra("money");
		desc.out_trade_no = intent.getStringExtra("out_trade_no");
		desc.title = intent.getStringExtra("title");
		return desc;
	}
}
