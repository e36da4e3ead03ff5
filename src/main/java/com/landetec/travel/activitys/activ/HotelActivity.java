/*
 * Shows a paged list of hotels for one city, optionally filtered by a search keyword, and opens a
 * hotel's detail screen on tap. The base activity inflates the layout, then finView shows a
 * loading dialog and asks for page 1, and setListener wires search, city choice, item taps,
 * pull-to-refresh and load-more. Every request goes through loadData with the tag
 * "get_hotel_list", and replies come back to onResponse once onResume has registered this activity
 * with BaseRequest. The fields page, city_id and listSave hold the current query and its rows. A
 * new query resets them, and onResponse merges each reply into listSave before handing it to the
 * adapter.
 */
package com.landetec.travel.activitys.activ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.google.gson.Gson;
import com.landetec.travel.LandeTecApplication;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.ChooseAddressActivity;
import com.landetec.travel.adapters.HotelListViewAdapter;
import com.landetec.travel.request.activity.HotelActivityRequest;
import com.landetec.travel.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnStartListener;

//酒店列表页面

public class HotelActivity extends BaseActivity implements IHttpCall,
		OnClickListener {

	// Title相关
	private TextView tvTitle;
	/**
	 * Shows the current city name, and a click on it opens the city chooser.
	 */
	private TextView tvTitleCity;
	// 返回按钮
	private LinearLayout llBack;
	// 搜索框
	private EditText etSearch;
	// 内容
	private MyListview lvBody;

	// 适配器
	private HotelListViewAdapter hotelAdapter;
	// 数据源
	private List<Map<String, Object>> listSave = new ArrayList<Map<String, Object>>();

	// 跳转意图
	private Intent intent;
	private static int REQUEST_CODE = 1001;
	/**
	 * Sent as city_id with every list request and passed to the detail screen; replaced by the id
	 * the city chooser returns.
	 */
	private String city_id = "110100";
	/**
	 * 1-based page last asked for; loadMore raises it before sending and onResponse lowers it
	 * again when a reply carries no data.
	 */
	private int page = 1;
	Gson gson = new Gson();

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_hotel, null);
	}

	@Override
	protected void finView() {
		// The dialog id 1001 is the one onResponse dismisses, so each request's dialog closes when
		// its reply arrives.
		DialogUtil.showLoadDialog(this, 1001, false);
		tvTitle = (TextView) findViewById(R.id.activity_hotel_tvtitle);

		tvTitleCity = (TextView) findViewById(R.id.activity_hotel_titlecity);

		llBack = (LinearLayout) findViewById(R.id.activity_hotel_llback);

		lvBody = (MyListview) findViewById(R.id.activity_hotel_lvbody);

		etSearch = (EditText) findViewById(R.id.activity_hotel_include_etsearch);
		// Makes the keyboard show a search key, whose action id the editor listener in setListener
		// waits for.
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		hotelAdapter = new HotelListViewAdapter(this);
		lvBody.setAdapter(hotelAdapter);

		lvBody.setMsg(this);
		lvBody.startLoadMore();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("kd", "");
		// A missing location is sent as an empty string instead of null.
		map.put("lat", LandeTecApplication.application.getLatitude() == null ? ""
				: LandeTecApplication.application.getLatitude());
		map.put("lng", LandeTecApplication.application.getLongitude() == null ? ""
				: LandeTecApplication.application.getLongitude());
		map.put("city_id", city_id);
		map.put("page", page + "");
		Log.e("aaaa", "酒店列表上传参数" + gson.toJson(map));
		loadData(map, "get_hotel_list");
	}

	@Override
	protected void setTitleMsg() {
		tvTitleCity.setText("北京市");
		tvTitle.setText("酒店");
	}

	@Override
	protected void setListener() {
		llBack.setOnClickListener(this);
		tvTitleCity.setOnClickListener(this);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// 监听软键盘
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flags = false;
				// Only the search key is consumed; returning false for other actions leaves them
				// to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					DialogUtil.showLoadDialog(HotelActivity.this, 1001, false);

					// A fresh list and adapter drop the rows of the previous query, and page 1
					// makes loadData cancel list requests still pending.
					listSave = new ArrayList<Map<String, Object>>();
					hotelAdapter = new HotelListViewAdapter(HotelActivity.this);
					lvBody.setAdapter(hotelAdapter);
					page = 1;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("kd", etSearch.getText().toString().trim());
					map.put("lat",
							LandeTecApplication.application.getLatitude() == null ? ""
									: LandeTecApplication.application
											.getLatitude());
					map.put("lng",
							LandeTecApplication.application.getLongitude() == null ? ""
									: LandeTecApplication.application
											.getLongitude());
					map.put("city_id", city_id);
					map.put("page", page + "");
					Log.e("aaaa", "酒店列表上传参数" + gson.toJson(map));
					loadData(map, "get_hotel_list");
					flags = true;
				}
				return flags;
			}

		});

		lvBody.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {

				// Each row is a map from the reply JSON and must hold an "id" entry, which is
				// passed on as the hotel id.
				Map<String, Object> hotelMap = (Map<String, Object>) hotelAdapter
						.getItem(position);

				intent = new Intent(HotelActivity.this,
						HotelDetailActivity.class);
				intent.putExtra("hotel_id", hotelMap.get("id").toString());
				intent.putExtra("city_id", city_id);
				startActivity(intent);

			}
		});
		// Pulling down reloads from page 1 and reaching the bottom fetches the next page, both
		// through loadData.
		lvBody.setOnRefreshStartListener(new OnStartListener() {
			
			@Override
			public void onStart() {
				resresh();
			}
		});
		
		lvBody.setOnLoadMoreStartListener(new OnStartListener() {
			
			@Override
			public void onStart() {
				loadMore();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回按钮设置点击事件
		case R.id.activity_hotel_llback:
			finish();
			break;

		// 城市按钮设置点击事件
		case R.id.activity_hotel_titlecity:

			// 跳转到城市选择页面
			Intent intent = new Intent();
			intent.setClass(this, ChooseAddressActivity.class);
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(intent, 1);

			break;
		}
	}

	// 接收回调的城市
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the chooser changes the city; a cancelled one leaves the
		// current list as it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Log.i("aaaa", "城市名:" + data.getStringExtra("name"));
			Log.i("aaaa", "城市id:" + data.getStringExtra("id"));
			DialogUtil.showLoadDialog(this, 1001, false);

			tvTitleCity.setText(data.getStringExtra("name"));
			listSave = new ArrayList<Map<String, Object>>();
			// The new id is stored before the request is built, so this and every later page use
			// the chosen city.
			city_id = data.getStringExtra("id");
			hotelAdapter = new HotelListViewAdapter(this);
			lvBody.setAdapter(hotelAdapter);
			page = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("kd", etSearch.getText().toString().trim());
			map.put("lat",
					LandeTecApplication.application.getLatitude() == null ? ""
							: LandeTecApplication.application.getLatitude());
			map.put("lng",
					LandeTecApplication.application.getLongitude() == null ? ""
							: LandeTecApplication.application.getLongitude());
			map.put("city_id", city_id);
			map.put("page", page + "");
			Log.e("aaaa", "酒店列表上传参数" + gson.toJson(map));
			loadData(map, "get_hotel_list");
		}
	}

	// 刷新数据
	protected void resresh(){
		// Clearing the search field also makes later load-more pages use an empty keyword, since
		// loadMore reads the field.
		page = 1;
		listSave = new ArrayList<Map<String, Object>>();
		etSearch.setText("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("kd", "");
		map.put("lat", LandeTecApplication.application.getLatitude() == null ? ""
				: LandeTecApplication.application.getLatitude());
		map.put("lng", LandeTecApplication.application.getLongitude() == null ? ""
				: LandeTecApplication.application.getLongitude());
		map.put("city_id", city_id);
		map.put("page", page + "");
		loadData(map, "get_hotel_list");
	}
	
	/**
	 * The keyword is read from the field, so paging continues the current search.
	 */
	protected void loadMore() {
		try {
			// Raised before the request so it asks for the next page; for example page 2 becomes
			// 3, and a reply without data sets it back to 2.
			page++;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("kd", etSearch.getText().toString().trim());
			map.put("lat",
					LandeTecApplication.application.getLatitude() == null ? ""
							: LandeTecApplication.application.getLatitude());
			map.put("lng",
					LandeTecApplication.application.getLongitude() == null ? ""
							: LandeTecApplication.application.getLongitude());
			map.put("city_id", city_id);
			map.put("page", page + "");
			loadData(map, "get_hotel_list");

		}catch(Exception e){
			
		}finally{
			// Runs even when building the request fails.
			hotelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// A null tag sends nothing.
		if (null == tag) {

		} else if ("get_hotel_list".equals(tag)) {
			// A new query starts on page 1 and drops the list replies still on their way, so the
			// hotels of an earlier city or keyword never join the new list.
			if ("1".equals(params.get("page"))) {
				BaseRequest.getQueue().cancelAll(tag);
			}
			HotelActivityRequest.getHotelList(params, tag);
		}

	}

	@Override
	public void onResponse(MessageBean bean) {
		Log.i("aaaa", "Hotel_List:" + (String) bean.obj);

		// A reply without data rolls page back so the next load-more asks for the same page again;
		// page never drops below 1.
		if (bean.obj == null) {
			if ("get_hotel_list".equals(bean.tag) && page > 1) {
				page--;
			}
		} else if ("get_hotel_list".equals(bean.tag)) {
			// The reply is a JSON object whose "listData" holds the rows and whose "totalPage"
			// holds the page count.
			List<Map<String, Object>> list = JsonUtils
					.getList(JsonUtils.getMap((String) bean.obj).get("listData")
							.toString());
			String totalPage = JsonUtils.getMap((String) bean.obj)
					.get("totalPage").toString();

			// Rows are accepted only when the list is non-empty and page is within totalPage; with
			// totalPage "3" and page 4 the list shows a failed refresh and load-more stops.
			if(!(list==null||list.size()==0)&&Integer.valueOf(totalPage)>=page){
				// 设置内容
				if(list!=null&&list.size()!=0){
					lvBody.setVisibility(View.VISIBLE);
					for(int i=0;i<list.size();i++){
						// contains compares maps by their entries, so a row equal to one already
						// kept is skipped when a page arrives twice.
						if(!listSave.contains(list.get(i))){
							listSave.add(list.get(i));
						}
					}
				}
				hotelAdapter.setDatas(listSave);
				lvBody.setRefreshSuccess("加载成功");
				lvBody.setLoadMoreSuccess();
				// Re-arms load-more so scrolling to the bottom asks for the next page.
				lvBody.startLoadMore();
			}else{
				lvBody.setRefreshFail("加载失败");
				lvBody.stopLoadMore();
			}
		}
		try {
			// Dismissed for every reply, including ones without data, and any exception from the
			// dismissal is ignored.
			DialogUtil.dismissDialog(1001);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends a refresh animation that may still be running.
		lvBody.setRefreshSuccess();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity on each resume as the receiver that BaseRequest passes replies
		// to, which is how they reach onResponse.
		BaseRequest.setIcall(this);
	}
}
