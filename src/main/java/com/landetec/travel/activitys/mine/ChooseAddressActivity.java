/*
 * Shows a city picker. It holds a letter-indexed list of all cities plus a header with the located
 * city, hot cities and frequently used cities. Lists are filled at start from the "city_list"
 * preference cache, and an "all_city_coe" response replaces them through onResponse. Tapping the
 * located city saves it with CityUtils.SaveCity and returns its id, name and bean as a RESULT_OK
 * result.
 */
package com.landetec.travel.activitys.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.LandeTecApplication;
import com.landetec.travel.R;
import com.landetec.travel.adapters.CityGridAdapter;
import com.landetec.travel.adapters.CityListAdapter;
import com.landetec.travel.bean.AllCityBean;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.request.activity.ActivityRequest;
import com.landetec.travel.utils.CityUtils;
import com.landetec.travel.view.SideBar;
import com.landetec.travel.widget.MyGridView;

import java.util.HashMap;

/**
 * 城市
 */
public class ChooseAddressActivity extends BaseActivity implements
		View.OnClickListener, IHttpCall {
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private SideBar city_list_sidrbar;
	private ListView city_zrc_listview;
	private CityListAdapter cityListAdapter;
	private View listHead;
	private MyGridView hot_city;// 热门城市
	private MyGridView often_use_city;// 常用城市

	private TextView loation_city;// 定位到的城市
	/**
	 * JSON of a HomeCityBean read from the "location" preference; it is read in onCreateView,
	 * before any view is built.
	 */
	private String locationcity;
	private TextView city_bar_show;

	private CityGridAdapter gridHotAdapter;
	private CityGridAdapter gridOftenAdapter;
	/**
	 * Holds the parsed cache; it stays null when the cache is empty or cannot be parsed.
	 */
	private AllCityBean cityBean;

	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		locationcity = SPUtils.getString(this, "location", "");
		return inflater.inflate(R.layout.activity_choose_address, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		listHead = LayoutInflater.from(this).inflate(R.layout.city_list_head,
				null);
		city_bar_show = (TextView) findViewById(R.id.city_bar_show);
		city_list_sidrbar = (SideBar) findViewById(R.id.city_list_sidrbar);

		hot_city = (MyGridView) listHead.findViewById(R.id.hot_city);
		often_use_city = (MyGridView) listHead
				.findViewById(R.id.often_use_city);

		loation_city = (TextView) listHead.findViewById(R.id.loation_city);

		gridHotAdapter = new CityGridAdapter(this);
		gridOftenAdapter = new CityGridAdapter(this);
		hot_city.setAdapter(gridHotAdapter);
		often_use_city.setAdapter(gridOftenAdapter);

		// Frequent cities come from CityUtils.getCitySp, not from the city list cache.
		gridOftenAdapter.setData(CityUtils.getCitySp(this));
		
		city_list_sidrbar.setTextView(city_bar_show);
		city_zrc_listview = (ListView) findViewById(R.id.city_zrc_listview);
		// The header is added before setAdapter, because older Android versions reject
		// addHeaderView after an adapter is set.
		city_zrc_listview.addHeaderView(listHead);
		cityListAdapter = new CityListAdapter(this);
		city_zrc_listview.setAdapter(cityListAdapter);
		getCitys();

		// The displayed name comes from the application object, while a tap uses locationcity from
		// preferences, so the two can differ.
		loation_city.setText(LandeTecApplication.application.getMyCity());

	}

	/**
	 * 从本地缓存加载城市
	 */
	private void getCitys() {
		String str = SPUtils.getString(this, "city_list", "");
		// With no cache, both adapters stay empty until an "all_city_coe" response arrives.
		if (!"".equals(str)) {
			cityBean = JsonUtils.fromJson(str, AllCityBean.class);
			if (cityBean != null) {
				cityListAdapter.setData(cityBean.allCity);
				gridHotAdapter.setData(cityBean.hotCity);
			}
		}
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("城市");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 定位城市
		loation_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored location, a tap does nothing.
				if (locationcity == null || "".equals(locationcity)) {
					return;
				}

				HomeCityBean cityBean = JsonUtils.fromJson(locationcity,
						HomeCityBean.class);
				if (cityBean != null) {
					CityUtils.SaveCity(ChooseAddressActivity.this, cityBean);
					Intent intent = new Intent();
					intent.putExtra("id", cityBean.area_id);
					intent.putExtra("name", cityBean.area_name);
					intent.putExtra("cityBean", cityBean);
					setResult(RESULT_OK, intent);
					finish();

				}
			}
		});

		city_list_sidrbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = cityListAdapter
								.getPositionForSection(s.charAt(0));
						if (position != -1) {
							city_zrc_listview.setSelection(position + city_zrc_listview.getHeaderViewsCount());
						}

					}
				});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void loadData(HashMap<String, String> params, String CMD) {
		if (CMD != null) {
			// Uses dialog id 1005, the same id onResponse dismisses.
			DialogUtil.showLoadDialog(this, 1005, false);
			if ("all_city_coe".equals(CMD)) {
				ActivityRequest.getCityList(params, CMD);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		DialogUtil.dismissDialog(1005);
		if (bean != null) {
			if ("all_city_coe".equals(bean.tag)) {// 获取城市列表
				// A response without cityBean leaves the cached lists shown.
				if (bean.cityBean != null) {
					cityListAdapter.setData(bean.cityBean.allCity);
					gridHotAdapter.setData(bean.cityBean.hotCity);
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen as the response callback each time it returns to the foreground,
		// so "all_city_coe" responses reach its onResponse.
		BaseRequest.setIcall(this);
	}

}
