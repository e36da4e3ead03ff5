/*
 * Loads products of one type from the server, lets the user switch the type through a filter
 * popup, and sends the tapped product back to the calling screen as its result. getData records
 * the type and builds the request, loadData sends it under the activity_correlation tag, and
 * onResponse parses the reply into the list adapter. The type field is shared by the request and
 * the result, so the type returned is the one most recently requested.
 */
package com.landetec.travel.activitys.activ;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetec.travel.R;
import com.landetec.travel.adapters.RelateProductAdapter;
import com.landetec.travel.bean.RelateProductBean;
import com.landetec.travel.request.activity.ActivityRequest;
import com.landetec.travel.utils.DialogWZUtil;
import com.landetec.travel.view.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * Lists products to link to an activity and returns the chosen id, name and type to the caller.
 */
public class RelateProductActivit extends BaseActivity implements IHttpCall {
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private ZrcListView ml_product_list;
	private TextView tv_product_type;
	private RelativeLayout rl_title;
	private RelateProductAdapter adapter;
	/**
	 * Type code from the latest getData call; it is returned as the type extra when an item is
	 * tapped.
	 */
	private String type;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_relate_product, null);
	}

	@Override
	protected void finView() {
		title_bar = this.findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		tv_product_type = (TextView) findViewById(R.id.tv_product_type);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		ml_product_list = (ZrcListView) findViewById(R.id.ml_product_list);
		adapter = new RelateProductAdapter(this);
		ml_product_list.setAdapter(adapter);
		// The list first loads type "4", before any filter has been chosen.
		getData("4");
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("关联产品");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back also returns RESULT_OK, with an empty id and name and no type extra, so the
				// caller gets a result rather than a cancel.
				Intent intent = new Intent();
				intent.putExtra("id", "");
				intent.putExtra("name", "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		ml_product_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("id", RelateProductActivit.this.adapter.getItem(position).id);
				intent.putExtra("type", type);
				// The name falls back from title to scenery_name to hotel_name and uses the first
				// non-empty one; if all three are null or empty, no name extra is sent.
				if (null != RelateProductActivit.this.adapter.getItem(position).title
						&& !RelateProductActivit.this.adapter.getItem(position).title.equals("")) {
					intent.putExtra("name", RelateProductActivit.this.adapter.getItem(position).title);
				} else if (null != RelateProductActivit.this.adapter.getItem(position).scenery_name
						&& !RelateProductActivit.this.adapter.getItem(position).scenery_name.equals("")) {
					intent.putExtra("name", RelateProductActivit.this.adapter.getItem(position).scenery_name);
				} else if (null != RelateProductActivit.this.adapter.getItem(position).hotel_name
						&& !RelateProductActivit.this.adapter.getItem(position).hotel_name.equals("")) {
					intent.putExtra("name", RelateProductActivit.this.adapter.getItem(position).hotel_name);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		tv_product_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OnDismissListener();
			}
		});
	}

	/**
	 * 处理筛选监听
	 */
	public void OnDismissListener() {
		// 获取PopupWindow
		FilterPopupWindow filterWindow = DialogWZUtil.filterWindow(this, rl_title, tv_product_type);
		// filterWindow is given tv_product_type. On dismiss, the label shown there is mapped to a
		// type code and the list is reloaded; for example, 酒店 reloads with type "3", while a label
		// that matches none of the five reloads nothing.
		filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (tv_product_type.getText().toString().equals("拼团")) {
					getData("1");
				}
				if (tv_product_type.getText().toString().equals("景点")) {
					getData("2");
				}
				if (tv_product_type.getText().toString().equals("酒店")) {
					getData("3");
				}
				if (tv_product_type.getText().toString().equals("纯学生团")) {
					getData("4");
				}
				if (tv_product_type.getText().toString().equals("自由行")) {
					getData("5");
				}
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> map, String tag) {
		// Any non-null tag shows loading dialog 1006, which onResponse closes; only
		// activity_correlation sends a request.
		if (tag != null) {
			DialogUtil.showLoadDialog(this, 1006, false);
			if ("activity_correlation".equals(tag)) {
				ActivityRequest.getActivityCorrelation(map, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean result) {
		DialogUtil.dismissDialog(1006);
		if (result == null)
			return;
		if ("activity_correlation".equals(result.tag)) {
			Gson gson = new Gson();
			List<RelateProductBean> product_list = new ArrayList<RelateProductBean>();// 定义一个空的存放产品数据的集合
			// The reply's obj is turned back into text and parsed by Gson as a JSON array of
			// RelateProductBean; this replaces the empty list made above and becomes the adapter's
			// data.
			product_list = gson.fromJson(result.obj.toString(), new TypeToken<List<RelateProductBean>>() {
			}.getType());
			adapter.setDatas(product_list);
		}
	}

	/**
	 * 获取商品列表
	 */
	public void getData(String str) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The type is stored before the request is sent, so item taps report the type of the
		// latest request.
		type = str;
		map.put("type", str); // 商品类型
		loadData(map, "activity_correlation");
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}
}
