/*
 * Binds a list of orders to rows that show a type icon, the order number, a cover image, the
 * title, price, headcount and an action button that depends on the pay status. setDatas stores the
 * list and triggers a redraw. getView then picks one of three display modes from pay_status.
 * Unpaid shows a pay button that opens OrderPayActivity; paid shows a contract button plus comment
 * and publish buttons; cancelled shows a disabled button. An unpaid order whose cancel_time lies
 * before the adapter's creation time is shown as cancelled. Click handlers capture the row's order
 * and launch screens from the given Context, which must be an Activity wherever a result is
 * requested.
 */
package com.landetec.travel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.PublishAct_activity;
import com.landetec.travel.activitys.public_.FeedBackActivity;
import com.landetec.travel.activitys.public_.OrderPayActivity;
import com.landetec.travel.activitys.shop.WebCompactActivity;
import com.landetec.travel.bean.OrderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	ImagerLoaderHelper helper;
	ImageLoader loader;
	private Date curDate;
	/**
	 * Creation time in Unix seconds, fixed for the adapter's lifetime; every expiry check compares
	 * cancel_time against this value, not against the time a row is drawn.
	 */
	private long lSysTime;
	/**
	 * Null until setDatas is called; getCount then reports 0, so getView is not asked for rows.
	 */
	List<OrderBean.OrderData> listData;

	public MyOrderAdapter(Context context) {
		this.context = context;
		helper = ImagerLoaderHelper.getInstance();
		loader = ImageLoader.getInstance();
		curDate = new Date(System.currentTimeMillis());
		// Integer division turns milliseconds into whole seconds, e.g. 5500 ms becomes 5, matching
		// the unit cancel_time is compared in.
		lSysTime = curDate.getTime() / 1000;
	}

	@Override
	public int getCount() {
		return (listData == null) ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the order; code that needs the order must index
		// the list passed to setDatas.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Each row is inflated once and its child views are looked up once; the holder rides on
		// the view's tag so a recycled row skips both steps.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_myorder_item, null);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_peoples = (TextView) convertView.findViewById(R.id.tv_peoples);
			holder.iv_faactivity = (ImageView) convertView.findViewById(R.id.iv_faactivity);
			holder.iv_appraise = (ImageView) convertView.findViewById(R.id.iv_appraise);
			holder.iv_topay = (TextView) convertView.findViewById(R.id.iv_topay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView is only called for positions below getCount, so listData is non-null here.
		final OrderBean.OrderData order = listData.get(position);
		// A null entry skips all binding, so a recycled row keeps the previous order's contents.
		if (order != null) {
			// 类型 1代金券 2 分销
			final String cancel_time = order.cancel_time;
			if ("1".equals(order.pay_type)) {
				holder.iv_type.setBackgroundResource(R.drawable.ic_quan);
			} else if ("2".equals(order.pay_type)) {
				holder.iv_type.setBackgroundResource(R.drawable.ic_fen);
			}
			String ordernum = order.order_sn;
			holder.tv_ordernum.setText(ordernum);
			String cover = order.cover;
			loader.displayImage(cover, holder.iv_cover, helper.getOptions());
			// 支付状态 0未付款 1已付款 -1已取消
			String paystate = order.pay_status;
			if ("0".equals(paystate)) {// 未支付
				// A null cancel_time means no deadline, so the order stays payable; a non-numeric
				// value makes Long.parseLong throw NumberFormatException.
				if(cancel_time != null){
					long cancel_ti =Long.parseLong(cancel_time);
					// Only a strictly earlier deadline counts as expired: with lSysTime 100,
					// cancel_time 99 shows cancelled, while 100 still shows unpaid.
					if(cancel_ti<lSysTime){
						holder.tv_state.setText("已取消");
						holder.iv_appraise.setVisibility(View.GONE);
						holder.iv_faactivity.setVisibility(View.GONE);
						holder.iv_topay.setVisibility(View.VISIBLE);
						// The text is cleared and the button disabled so that the bg_cannle
						// drawable alone shows the state; disabled views do not fire click
						// listeners, so a listener left over from a recycled row stays inert.
						holder.iv_topay.setText("");
						holder.iv_topay.setBackgroundResource(R.drawable.bg_cannle);
						holder.iv_topay.setEnabled(false);
					}else{
						holder.tv_state.setText("未支付");
						holder.iv_appraise.setVisibility(View.GONE);
						holder.iv_faactivity.setVisibility(View.GONE);
						holder.iv_topay.setVisibility(View.VISIBLE);
						holder.iv_topay.setText("去支付");
						holder.iv_topay.setBackgroundResource(R.drawable.bt_huanha);
						holder.iv_topay.setEnabled(true);
						// 跳转到支付
						holder.iv_topay.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(cancel_time != null){
									long cancel_ti =Long.parseLong(cancel_time);
									if(cancel_ti>=lSysTime){
										Intent intent = new Intent();
										intent.putExtra("money", order.total);
										intent.putExtra("out_trade_no", order.order_sn);
										intent.putExtra("title", order.title);
										intent.setClass(context, OrderPayActivity.class);
										((Activity) context).startActivityForResult(intent, 10086);
									}
								}else{
									Intent intent = new Intent();
									intent.putExtra("money", order.total);
									intent.putExtra("out_trade_no", order.order_sn);
									intent.putExtra("title", order.title);
									intent.setClass(context, OrderPayActivity.class);
									((Activity) context).startActivityForResult(intent, 10086);
	
								}
								
							}
						});
					}
				}else{
					// Orders without a cancel_time get the same unpaid layout and pay button as
					// unexpired ones.
					holder.tv_state.setText("未支付");
					holder.iv_appraise.setVisibility(View.GONE);
					holder.iv_faactivity.setVisibility(View.GONE);
					holder.iv_topay.setVisibility(View.VISIBLE);
					holder.iv_topay.setText("去支付");
					holder.iv_topay.setBackgroundResource(R.drawable.bt_huanha);
					holder.iv_topay.setEnabled(true);
					// 跳转到支付
					holder.iv_topay.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(cancel_time != null){
								long cancel_ti =Long.parseLong(cancel_time);
								if(cancel_ti>=lSysTime){
									Intent intent = new Intent();
									intent.putExtra("money", order.total);
									intent.putExtra("out_trade_no", order.order_sn);
									intent.putExtra("title", order.title);
									intent.setClass(context, OrderPayActivity.class);
									((Activity) context).startActivityForResult(intent, 10086);
								}
							}else{
								Intent intent = new Intent();
								intent.putExtra("money", order.total);
								intent.putExtra("out_trade_no", order.order_sn);
								intent.putExtra("title", order.title);
								intent.setClass(context, OrderPayActivity.class);
								((Activity) context).startActivityForResult(intent, 10086);

							}
							
						}
					});
				}
			} else if ("1".equals(paystate)) {// 已支付
				// Paid orders show all three buttons; the contract button opens WebCompactActivity
				// with the order id through startActivity, so no result comes back.
				holder.iv_appraise.setVisibility(View.VISIBLE);
				holder.iv_faactivity.setVisibility(View.VISIBLE);
				holder.iv_topay.setVisibility(View.VISIBLE);
				holder.iv_topay.setText("查看合同");
				holder.iv_topay.setBackgroundResource(R.drawable.bt_huanha);
				holder.tv_state.setText("已支付");
				holder.iv_topay.setEnabled(true);
				holder.iv_topay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, WebCompactActivity.class);
						intent.putExtra("order_id", order.id);
						context.startActivity(intent);
					}
				});
			} else if ("-1".equals(paystate)) {
				// Status -1 gets the same cancelled layout as an expired unpaid order.
				holder.tv_state.setText("已取消");
				holder.iv_appraise.setVisibility(View.GONE);
				holder.iv_faactivity.setVisibility(View.GONE);
				holder.iv_topay.setVisibility(View.VISIBLE);
				holder.iv_topay.setText("");
				holder.iv_topay.setBackgroundResource(R.drawable.bg_cannle);
				holder.iv_topay.setEnabled(false);
			}
			String title = order.title;
			holder.tv_title.setText(title);
			String price = order.total;
			// String concatenation turns a null total into the text "¥null".
			holder.tv_price.setText("¥" + price);
			String people = order.num;
			holder.tv_peoples.setText("人数: " + people + "人");
			// Only "1" marks the order as commented; any other value, including null, shows an
			// enabled comment button.
			if ("1".equals(order.is_comment)) {// 已评论
				holder.iv_appraise.setBackgroundResource(R.drawable.bt_havecommit);
				holder.iv_appraise.setEnabled(false);
			} else {// 未评论
				holder.iv_appraise.setBackgroundResource(R.drawable.ic_pingjia);
				holder.iv_appraise.setEnabled(true);
				holder.iv_appraise.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context,FeedBackActivity.class);
						// Without a line_id the feedback screen is not opened and a toast is shown
						// instead.
						if(order.line_id !=null){
							intent.putExtra("order_id", order.id);
							intent.putExtra("line_id", order.line_id);
							((Activity)context).startActivityForResult(intent,10086);
						}else{
							ToastUtil.showToast(context, "该订单不可评论！");
						}
					}
				});
			}
			// This listener is set on every row, including rows where the publish button is
			// hidden; a GONE view receives no clicks.
			holder.iv_faactivity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent  =new Intent(context,PublishAct_activity.class);
					context.startActivity(intent );
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row so that rebinding needs no further lookups.
	 */
	public class ViewHolder {
		ImageView iv_type;
		TextView tv_ordernum;
		TextView tv_state;
		ImageView iv_cover;
		TextView tv_title;
		TextView tv_price;
		TextView tv_peoples;
		ImageView iv_appraise;
		ImageView iv_faactivity;
		TextView iv_topay;
	}

	/**
	 * Keeps the caller's list itself, so later edits to that list appear after the next
	 * notifyDataSetChanged.
	 */
	public void setDatas(List<OrderBean.OrderData> listData) {
		this.listData = listData;
		this.notifyDataSetChanged();
	}

	private void goPay() {

	}
}
