/*
 * Lists customization items and leads either to an item's details or to a new request form.
 * finView attaches a CusAdapter to the ZrcListView and requests the list once, with no parameters,
 * under the tag "get_cus_list". onResponse parses the JSON body into CusBean objects and hands
 * them to the adapter. Tapping a row starts CusDetailsActivity with that item's id as the "CusId"
 * extra, and the cus_now button opens CusActivity. setListener uses img_left from setTitleMsg and
 * the views from finView.
 */
package com.landetec.travel.activitys.shop;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetec.travel.R;
import com.landetec.travel.adapters.CusAdapter;
import com.landetec.travel.bean.CusBean;
import com.landetec.travel.request.shop.CustomizationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;

/**
 * Title: CustomizationActivity
 * 
 * Description: 班级定制
 * 
 */
@SuppressLint("InflateParams")
public class CustomizationActivity extends BaseActivity implements IHttpCall {

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	
	private ZrcListView customization_list;//定制列表
	
	private TextView cus_now;//立即定制
	
	private CusAdapter cusAdapter;//定制适配器
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_customization,null);
		return view;
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);

		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);

		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		
		customization_list = (ZrcListView) findViewById(R.id.customization_list);
		
		cus_now = (TextView) findViewById(R.id.cus_now);
		
		// The adapter is attached before loading, so the response only has to supply its data.
		cusAdapter = new CusAdapter(CustomizationActivity.this);
		customization_list.setAdapter(cusAdapter);
		
		// No parameters are needed for the list, so getCusList receives null as its map.
		loadData(null, "get_cus_list");
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("班级定制");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		customization_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent=new Intent(CustomizationActivity.this,CusDetailsActivity.class);
				// position goes straight to the adapter, so it must match the adapter's index for
				// the tapped row. The item's id becomes the key that the detail and enroll screens
				// read.
				intent.putExtra("CusId", cusAdapter.getItem(position).id);
				startActivity(intent);
			}
		});
		
		cus_now.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CustomizationActivity.this,CusActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> maps, String tag) {
		if (tag != null) {
			DialogUtil.showLoadDialog(CustomizationActivity.this,
					1205, false);// 打开动画
			if ("get_cus_list".equals(tag)) {
				CustomizationRequest.getCusList(maps, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// The dialog is dismissed first, so a null bean or another tag still closes it, and the
		// list keeps whatever it already showed.
		DialogUtil.dismissDialog(1205);// 关闭动画

		if (bean != null && "get_cus_list".equals(bean.tag)) {
			Gson gson = new Gson();
			List<CusBean> list = new ArrayList<CusBean>();
			// The TypeToken keeps the generic type List<CusBean> for Gson. A plain List.class
			// would lose that type, and the elements would come back as maps instead of CusBean.
			list = gson.fromJson(bean.obj.toString(),new TypeToken<List<CusBean>>() {
					}.getType());
			cusAdapter.setData(list);
			
		}
	}

	/**
	 * Registers this activity again as the BaseRequest callback whenever it returns to the front,
	 * for example after closing a detail screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		/* 当打开该Activity的时候需要为BaseRequest设置一个IHttpCall回调接口 */
		BaseRequest.setIcall(this);
	}
}
