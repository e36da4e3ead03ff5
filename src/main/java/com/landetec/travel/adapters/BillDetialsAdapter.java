/*
 * Lists the installments of one bill, one row per period, and lets the user pay or defer a period
 * over HTTP. setDatas supplies the list and refreshes the list view. getView then fills each row
 * and sets the two buttons from the row's status string ("0", "1" or "2"), and after that it hides
 * the defer button on the first and last rows. Both buttons post user_id and the installment id,
 * and the deferral also sends the bill_id given to the constructor. When the reply has code "0"
 * and an unpaid PayDesc, PayActivity is started for a result with request code 10086, so the
 * context must be an Activity.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.bean.BillDetials;
import com.landetec.travel.bean.PayDesc;
import com.landetec.travel.request.RequestUrl;

import java.util.List;

import org.apache.http.Header;

@SuppressLint("InflateParams")
public class BillDetialsAdapter extends BaseAdapter {
	/**
	 * Installments shown; null until setDatas is called, and getCount reports 0 rows while it is
	 * null.
	 */
	private List<BillDetials.BillFenDetials> billlist;
	private Context context;
	/**
	 * Posted with both the pay and the defer request.
	 */
	private String user_id;
	/**
	 * Sent only with the deferral request, never with the pay request.
	 */
	private String bill_id;

	public BillDetialsAdapter(Context context, String user_id, String id) {
		this.context = context;
		this.user_id = user_id;
		this.bill_id = id;
	}

	@Override
	public int getCount() {
		return billlist == null ? 0 : billlist.size();
	}

	/**
	 * Returns the position itself, not the installment, so row data can't be read through getItem.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Views are looked up and cached only for a fresh row; a recycled row reuses the holder
		// stored in its tag, so every visibility, text and listener below must be set again on
		// each call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bill_item, null);
			viewHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			viewHolder.tv_qinum = (TextView) convertView
					.findViewById(R.id.tv_qinum);
			viewHolder.tv_huan = (TextView) convertView
					.findViewById(R.id.tv_huan);
			viewHolder.tv_benqi = (TextView) convertView
					.findViewById(R.id.tv_benqi);
			viewHolder.tv_zhina = (TextView) convertView
					.findViewById(R.id.tv_zhina);
			viewHolder.tv_realhuan = (TextView) convertView
					.findViewById(R.id.tv_realhuan);
			viewHolder.tv_liji = (Button) convertView.findViewById(R.id.tv_liji);
			viewHolder.tv_yanhuan = (Button) convertView
					.findViewById(R.id.tv_yanhuan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches are needed because a recycled row keeps the top view's visibility from the
		// row it showed before.
		if (position == 0) {
			viewHolder.tv_top.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_top.setVisibility(View.VISIBLE);
		}
		
		// A position past the list leaves the row with whatever text and listeners its recycled
		// view already had.
		if (billlist != null && position < billlist.size()) {
			final BillDetials.BillFenDetials billFenDetials = billlist.get(position);
			// Period labels are 1-based: position 0 shows period 1 and position 4 shows period 5.
			viewHolder.tv_qinum.setText("第" + (position + 1) + "期");
			viewHolder.tv_huan.setText("最后还款日 : " + billFenDetials.last_repay_time);
			viewHolder.tv_benqi.setText(billFenDetials.bill_month);
			viewHolder.tv_zhina.setText(billFenDetials.late_fee);
			viewHolder.tv_realhuan.setText("¥" + billFenDetials.bill_month);

			// Status "0" is the only state where both buttons are enabled; a status other than
			// "0", "1" or "2" changes neither button.
			if ("0".equals(billFenDetials.status)) {
				viewHolder.tv_liji.setVisibility(View.VISIBLE);
				viewHolder.tv_yanhuan.setVisibility(View.VISIBLE);
				viewHolder.tv_liji.setBackgroundResource(R.drawable.btn_yanqi);
				viewHolder.tv_yanhuan.setBackgroundResource(R.drawable.btn_yanqi);
				viewHolder.tv_yanhuan.setText("延期还款");
				viewHolder.tv_liji.setText("立即还款");
				viewHolder.tv_liji.setEnabled(true);
				viewHolder.tv_yanhuan.setEnabled(true);
			} else if ("1".equals(billFenDetials.status)) {// 已支付
				viewHolder.tv_liji.setVisibility(View.VISIBLE);
				viewHolder.tv_yanhuan.setVisibility(View.INVISIBLE);
				viewHolder.tv_liji.setBackgroundResource(R.drawable.btn_yiyanqi);
				viewHolder.tv_liji.setText(" 已支付  ");
				viewHolder.tv_liji.setEnabled(false);
			} else if ("2".equals(billFenDetials.status)) {// 已延期
				viewHolder.tv_liji.setVisibility(View.VISIBLE);
				viewHolder.tv_yanhuan.setVisibility(View.VISIBLE);
				viewHolder.tv_liji
						.setBackgroundResource(R.drawable.btn_yiyanqi);
				viewHolder.tv_yanhuan.setBackgroundResource(R.drawable.btn_yiyanqi);
				viewHolder.tv_yanhuan.setText(" 已延期  ");
				viewHolder.tv_liji.setText(" 已支付  ");
				viewHolder.tv_liji.setEnabled(false);
				viewHolder.tv_yanhuan.setEnabled(false);
			}
			
			// This runs after the status branch: the first and last rows hide tv_yanhuan, and a paid
			// row keeps it hidden. With 5 rows, positions 0 and 4 hide it.
			if (position == 0 || position == billlist.size() - 1) {// 第一期和最后一期不可延期
				viewHolder.tv_yanhuan.setVisibility(View.INVISIBLE);
			} else if (!"1".equals(billFenDetials.status)) {
				viewHolder.tv_yanhuan.setVisibility(View.VISIBLE);
			}
			
			// A new listener is set on every bind so that it captures this row's installment and
			// not the one a recycled view held before.
			viewHolder.tv_liji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pay request goes out only while the row's status is "0"; for any other
					// status a click does nothing.
					if ("0".equals(billFenDetials.status)) {
						// 还款接口
						RequestParams param = new RequestParams();
						param.put("user_id", user_id);
						param.put("id", billFenDetials.id);

						String url = RequestUrl.PAYHUAN_RIGHT;
						AsyncHttpClient client = new AsyncHttpClient();
						// The loading dialog opened here is dismissed first in both callbacks, on
						// failure as well as on success.
						DialogUtil.showLoadDialog(context);
						client.post(url, param, new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								DialogUtil.dismissLoadDialog();
								ToastUtil.showToast(context, "获取数据失败");
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								DialogUtil.dismissLoadDialog();
								// The body is decoded with the platform default charset before the
								// code and data fields are read.
								String result = new String(responseBody);
								String code = JsonUtils.getJsonStr(result,
										"code");
								if ("0".equals(code)) {
									String data = JsonUtils.getJsonStr(result,
											"data");
									// A data value of two characters or fewer, such as "{}" or
									// "[]", is skipped with no toast and no screen change.
									if (data != null && data.length() > 2) {
										PayDesc desc = JsonUtils.fromJson(data,
												PayDesc.class);
										if (desc != null) {
											// is_pay "0" opens PayActivity with from="bill" and
											// the parsed PayDesc; any other value shows a toast
											// instead.
											if ("0"
													.equals(desc.is_pay)) {// 0,未支付，1已支付
												Intent intent = new Intent();
												intent.putExtra("from", "bill");
												intent.putExtra("desc", desc);
												intent.setClass(
														context,
														PayActivity.class);
												((Activity) context)
														.startActivityForResult(
																intent, 10086);
											} else {
												ToastUtil.showToast(context,
														"无需还款");
											}
										}
									}
								} else {
									ToastUtil.showToast(context, "还款失败");
								}
							}
						});
					}
				}
			});

			// The defer listener has no status check: a click on any enabled defer button posts
			// the request.
			viewHolder.tv_yanhuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestParams param = new RequestParams();
					param.put("user_id", user_id);
					param.put("id", billFenDetials.id);
					// Adds the bill id from the constructor, which the pay request does not send.
					param.put("bill_id", bill_id);

					String url = RequestUrl.PAYHUAN_YANQI;
					AsyncHttpClient client = new AsyncHttpClient();
					DialogUtil.showLoadDialog(context);
					client.post(url, param, new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							DialogUtil.dismissLoadDialog();
							ToastUtil.showToast(context, "获取数据失败");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							DialogUtil.dismissLoadDialog();
							String result = new String(responseBody);
							String code = JsonUtils.getJsonStr(result,
									"code");
							if ("0".equals(code)) {
								String data = JsonUtils.getJsonStr(result,
										"data");
								if (data != null && data.length() > 2) {
									PayDesc desc = JsonUtils.fromJson(data,
											PayDesc.class);
									if (desc != null) {
										if ("0".equals(desc.is_pay)) {// 0,未支付，1已支付
											Intent intent = new Intent();
											intent.putExtra("from", "bill");
											intent.putExtra("desc", desc);
											intent.setClass(context,
													PayActivity.class);
											((Activity) context)
													.startActivityForResult(
															intent, 10086);
										} else {
											ToastUtil.showToast(context, "无需还款");
										}
									}
								}
							} else {
								String desc = JsonUtils.getJsonStr(result, "desc");
								DialogUtil.showForOneButton(context, desc);
							}
						}
					});
				}
			});
		}
		return convertView;
	}

	/**
	 * Keeps the caller's list by reference and redraws the rows at once.
	 */
	public void setDatas(List<BillDetials.BillFenDetials> billlist) {
		this.billlist = billlist;
		this.notifyDataSetChanged();
	}

	/**
	 * Caches one row's looked-up views in the row's tag so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_top;
		TextView tv_qinum;
		TextView tv_huan;
		TextView tv_benqi;
		TextView tv_zhina;
		TextView tv_realhuan;
		Button tv_liji;
		Button tv_yanhuan;
	}

}
