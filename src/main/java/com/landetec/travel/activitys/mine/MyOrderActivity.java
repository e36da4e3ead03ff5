/*
 * Lists the user's orders in pages with pull-to-refresh and load-more, opens a detail screen
 * chosen by order type, and deletes an order after a long press and confirmation. It reuses the
 * bill list layout and its view ids. All requests go through loadData, which sends get_myorder
 * without a dialog and del_order behind a loading dialog; both replies come back to onResponse,
 * which uses activity_type to decide between replacing and appending rows. The From extra read in
 * onCreateView decides whether the title's back image also opens MainActivity.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.adapters.MyOrderAdapter;
import com.landetec.travel.bean.OrderBean;
import com.landetec.travel.bean.OrderBean.OrderData;
import com.landetec.travel.request.mine.MineRequest;
import com.landetec.travel.view.MyListview;

import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnItemLongClickListener;
import zrc.widget.ZrcListView.OnStartListener;

public class MyOrderActivity extends BaseActivity implements IHttpCall {

	private MyListview ml_orders;
	/**
	 * Null until the first successful page arrives; a refresh replaces it with the reply's own
	 * list, and later load-mores and deletes change that list in place.
	 */
	private List<OrderData> listData;
	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private HashMap<String, String> maps;
	private String user_id;
	/**
	 * Order picked in the delete dialog, kept so the delete reply knows which row to remove.
	 */
	private OrderData del_Data;
	/**
	 * Value of the "From" extra; "Stages" makes going back also open MainActivity.
	 */
	private String from;

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
		from = getIntent().getStringExtra("From");
		// Same layout as the bill list, so the list view is found under ml_mybills.
		return inflater.inflate(R.layout.activity_mybill, null);
	}

	private MyOrderAdapter adapter;
	private int activity_page = 1;
	private boolean activity_type = true;

	@Override
	protected void finView() {

		ml_orders = (MyListview) findViewById(R.id.ml_mybills);
		adapter = new MyOrderAdapter(this);
		ml_orders.setAdapter(adapter);
		ml_orders.setMsg(this);

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		maps = new HashMap<String, String>();
		maps.put("user_id", user_id);
		maps.put("page", "1");
		this.loadData(maps, "get_myorder");
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);

		fl_navi_mid.setText("我的订单");
		
		// Taps on the image itself reach this listener; taps elsewhere in fl_navi_left reach the
		// one set in setListener, which only finishes.
		img_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("Stages".equals(from)){
					startActivity(new Intent(MyOrderActivity.this, MainActivity.class));
				}
				MyOrderActivity.this.finish();
			}
		});
	}

	@Override
	protected void setListener() {
		ml_orders.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				OrderData orderData;
				// Clicks before any page has loaded do nothing.
				if (listData != null) {
					orderData = listData.get(position);
					Intent intent = new Intent();
					intent.putExtra("student_team", orderData);
					String type = orderData.order_type;
					// Order types "8" and "9" go to their own detail screens; every other type
					// goes to OrderDetialsActivity, the only target that is also given user_id.
					if ("8".equals(type)) {
						intent.setClass(MyOrderActivity.this, TrainDetailsActivity.class);
					}else if("9".equals(type)){
						intent.setClass(MyOrderActivity.this, PlaneDetailsActivity.class);
					}else{
						intent.putExtra("user_id", user_id);
						intent.setClass(MyOrderActivity.this, OrderDetialsActivity.class);
					}
					startActivity(intent);
				}
			}
		});

		fl_navi_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ml_orders.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				activity_type = true;
				activity_page = 1;
				maps.clear();
				maps.put("user_id", user_id);
				maps.put("page", activity_page + "");
				loadData(maps, "get_myorder");
			}
		});

		ml_orders.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				activity_type = false;
				// The page advances before the request is sent; after page 1, the next load-more
				// asks for page 2.
				activity_page++;
				maps.clear();
				maps.put("user_id", user_id);
				maps.put("page", activity_page + "");
				loadData(maps, "get_myorder");
			}
		});

		// 长点删除订单
		ml_orders.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(ZrcListView parent, View view, final int position, long id) {
				String title = "提示\n\n确定要删除吗？";
				DialogUtil.showForTwoButton(MyOrderActivity.this, title, "取消", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog(10001);
						if (listData != null) {
							// The row is looked up when the user confirms, using the position
							// captured at long-press time.
							del_Data = listData.get(position);
							// A local map is used here, leaving the shared paging map untouched.
							HashMap<String, String> maps = new HashMap<String, String>();
							maps.put("user_id", user_id);
							maps.put("order_id", del_Data.id);
							loadData(maps, "del_order");
						}

					}
				});
				return true;
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			// Listing requests show no dialog; only a delete shows the loading dialog, which the
			// del_order branch of onResponse hides.
			if ("get_myorder".equals(tag)) {
				MineRequest.getMyOrder(params, tag);
			} else if ("del_order".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				MineRequest.getDelOrder(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			// Every non-null reply, a delete result included, first ends the list's refresh or
			// load-more state.
			if (activity_type) {
				setRefreshData(true);
			} else {
				setRefreshData(false);
			}
			if ("get_myorder".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					OrderBean dataBean = (OrderBean) bean.obj;
					if (dataBean != null && dataBean.listData != null) {
						List<OrderData> newData = dataBean.listData;
						if (activity_type) {
							// The reply's list is kept by reference rather than copied into an
							// existing list.
							listData = newData;

							adapter.setDatas(listData);
							if (listData.size() == 0) {
								ToastUtil.showToast(this, "没有订单");
							}
						} else {
							// A load-more that arrives before any successful first page simply
							// takes the new list as it is.
							if (listData == null) {
								listData = newData;
							} else {
								listData.addAll(newData);
							}
							adapter.setDatas(listData);
							ml_orders.setLoadMoreSuccess();
						}
					}
				} else {
					// Any non-zero state on a listing reply shows the no-orders toast, whether it
					// came from a refresh or a load-more.
					ToastUtil.showToast(this, "您还没有订单 ");
				}
			} else if ("del_order".equals(bean.tag)) {
				DialogUtil.dismissLoadDialog();
				if ("0".equals(bean.state)) {
					ToastUtil.showToast(this, "删除成功");
					if (del_Data != null) {
						// Removal is by object, matching the instance taken from listData when the
						// delete was confirmed.
						listData.remove(del_Data);
						adapter.setDatas(listData);
					}
				} else {
					ToastUtil.showToast(this, "删除失败");
				}
			}

		}
	}

	/**
	 * isSuccess only matters for a refresh; onResponse passes activity_type itself, so a refresh
	 * ends with setRefreshSuccess and a load-more with setLoadMoreSuccess.
	 */
	private void setRefreshData(boolean isSuccess) {
		if (activity_type) {
			if (isSuccess) {
				ml_orders.setRefreshSuccess("加载成功");
			} else {
				ml_orders.setRefreshFail("加载失败");
			}
		} else {
			ml_orders.setLoadMoreSuccess();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on each resume, so replies come to this screen after a detail screen has been
		// shown.
		BaseRequest.setIcall(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When both request code and result code are 10086, page one is reloaded with its own map,
		// and activity_page and activity_type stay as they were.
		if (requestCode == 10086 && resultCode == 10086) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id", user_id);
			maps.put("page", "1");
			loadData(maps, "get_myorder");
		}
	}
}
