/*
 * Shows the signed-in user's bills as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped bill. The stored user id and the shared maps feed loadData, which
 * hands only the get_mybill tag to MineRequest; replies come back through onResponse. The
 * activity_type flag, set by whichever gesture started the request, tells onResponse whether to
 * replace listData or append to it, while activity_page holds the last page asked for. finView
 * must run before setTitleMsg and setListener, since both use views it looks up.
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
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.MyBillsAdapter;
import com.landetec.travel.bean.BillBean;
import com.landetec.travel.bean.BillBean.BillData;
import com.landetec.travel.request.mine.MineRequest;
import com.landetec.travel.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnStartListener;

public class MyBillActivity extends BaseActivity implements IHttpCall {
	private MyListview ml_mybills;
	/**
	 * Rows behind the adapter: a refresh clears and refills this same list, a load-more appends to
	 * it, and item clicks index into it by position.
	 */
	private List<BillData> listData = new ArrayList<BillData>();
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private HashMap<String, String> maps;
	private String user_id;
	private MyBillsAdapter adapter;
	/**
	 * Last page number requested; it starts at 1 because finView asks for page one.
	 */
	private int activity_page = 1;
	/**
	 * True while the latest request was the first load or a refresh, false after a load-more;
	 * onResponse reads it to choose between replacing and appending.
	 */
	private boolean activity_type = true;

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Read before the layout is inflated so finView can put it in the first request; an empty
		// string is used when no id is stored.
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
		return inflater.inflate(R.layout.activity_mybill, null);
	}

	@Override
	protected void finView() {

		ml_mybills = (MyListview) findViewById(R.id.ml_mybills);

		adapter = new MyBillsAdapter(this);
		ml_mybills.setAdapter(adapter);
		ml_mybills.setMsg(this);

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		maps = new HashMap<String, String>();
		maps.put("user_id", user_id);
		maps.put("page", "1");
		// The first page is fetched as soon as the views exist; activity_type and activity_page
		// already hold their refresh defaults, so the reply replaces the list.
		this.loadData(maps, "get_mybill");
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);

		fl_navi_mid.setText("我的账单");
	}

	@Override
	protected void setListener() {

		ml_mybills.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// position is used directly as an index into listData, so the list and the adapter
				// rows must stay in step.
				BillData billData = listData.get(position);
				if (billData != null) {
					Intent intent = new Intent();
					// The detail screen reads this back with getSerializableExtra and needs its id
					// to load anything.
					intent.putExtra("billData", billData);
					intent.putExtra("user_id", user_id);
					intent.setClass(MyBillActivity.this, MyBillDetialsActivity.class);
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

		ml_mybills.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				activity_type = true;
				// Reset to 1 so a later load-more continues from page 2.
				activity_page = 1;
				maps.clear();
				maps.put("user_id", user_id);
				maps.put("page", activity_page + "");
				loadData(maps, "get_mybill");
			}
		});

		ml_mybills.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				activity_type = false;
				// The page advances before the request is sent; after the first page, the first
				// load-more asks for page 2 and the next for page 3.
				activity_page++;
				// maps is shared across requests, so it is cleared and rebuilt rather than left
				// holding earlier keys.
				maps.clear();
				maps.put("user_id", user_id);
				maps.put("page", activity_page + "");
				loadData(maps, "get_mybill");
			}
		});

	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Any other tag sends no request.
		if (tag != null && "get_mybill".equals(tag)) {
			MineRequest.getMyBill(params, tag);
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {

			// Every non-null reply, whatever its tag or state, first ends the running refresh or
			// load-more animation.
			if (activity_type) {
				setRefreshData(true);
			} else {
				setRefreshData(false);
			}

			if ("get_mybill".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					BillBean dataBean = (BillBean) bean.obj;
					// A null bean object or null list leaves the rows on screen as they are.
					if (dataBean != null && dataBean.listData != null) {
						List<BillData> newData = dataBean.listData;
						if (activity_type) {
							listData.clear();
							listData.addAll(newData);

							// An empty first page clears the adapter's rows and shows a toast.
							adapter.setDatas(listData);
							if (listData.size() == 0) {
								ToastUtil.showToast(this, "没有账单");
							}
						} else {
							// Load-more appends: ten rows on screen plus a second page of ten
							// gives twenty.
							listData.addAll(newData);
							adapter.setDatas(listData);
							ml_mybills.setLoadMoreSuccess();
						}
					}
				} else {
					ToastUtil.showToast(this, "获取数据失败");
				}
			}

		}
	}

	/**
	 * isSuccess is only consulted for a refresh; a load-more always ends with setLoadMoreSuccess.
	 * onResponse passes activity_type itself, so a refresh reaches setRefreshSuccess.
	 */
	private void setRefreshData(boolean isSuccess) {
		if (activity_type) {
			if (isSuccess) {
				ml_mybills.setRefreshSuccess("加载成功");
			} else {
				ml_mybills.setRefreshFail("加载失败");
			}
		} else {
			ml_mybills.setLoadMoreSuccess();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on every resume, so after returning from the detail screen, which also
		// calls setIcall, this activity is once more the callback set on BaseRequest.
		BaseRequest.setIcall(this);
	}

}
