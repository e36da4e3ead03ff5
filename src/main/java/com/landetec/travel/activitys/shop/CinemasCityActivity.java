/*
 * A city picker for cinemas. It loads the city list without parameters, shows it in a list with a
 * letter side bar for jumping, and returns the tapped city as a result. This activity registers
 * for responses in finView rather than in onResume, so the single city-list response comes back to
 * onResponse.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.CinemasCityListAdapter;
import com.landetec.travel.bean.PicketCityBean;
import com.landetec.travel.request.shop.FilmPicketRequest;
import com.landetec.travel.view.SideBar;

import java.util.HashMap;
import java.util.List;

/**
 * 电影选择城市
 */
public class CinemasCityActivity extends BaseActivity implements IHttpCall {

	private TextView city_bar_show;
	private ListView city_zrc_listview;
	private SideBar city_list_sidrbar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private CinemasCityListAdapter cityListAdapter;
	private List<PicketCityBean> city_list;
	private View title_bar;

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle arg1) {
		return inflater.inflate(R.layout.activity_choose_address, null);
	}

	@Override
	protected void finView() {
		// Registered before loadData is called so the city-list response is routed here. This is
		// the only registration, with none on resume.
		BaseRequest.setIcall(this);
		this.title_bar = this.findViewById(R.id.ic_activity);
		this.fl_navi_left = (FrameLayout) title_bar
				.findViewById(R.id.fl_navi_left);
		this.fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		this.city_zrc_listview = (ListView) this.findViewById(R.id.city_zrc_listview);
		this.city_bar_show = (TextView) this.findViewById(R.id.city_bar_show);
		this.city_list_sidrbar = (SideBar) this
				.findViewById(R.id.city_list_sidrbar);
		// The side bar shows the letter currently touched in city_bar_show.
		this.city_list_sidrbar.setTextView(city_bar_show);
		
		this.cityListAdapter = new CinemasCityListAdapter(this);
		this.city_zrc_listview.setAdapter(cityListAdapter);
		this.loadData(null, "get_cinemacitylist");
	}

	@Override
	protected void setTitleMsg() {
		this.img_left = View.inflate(this, R.layout.title_left_img, null);
		this.fl_navi_left.addView(img_left);
		this.fl_navi_mid.setText("城市");
	}

	@Override
	protected void setListener() {
		this.city_zrc_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Taps before the list loads are ignored. The city itself is read from the
						// adapter, not from city_list.
						if (city_list != null) {
							PicketCityBean cityBean = (PicketCityBean) cityListAdapter.getItem(pos);
							Intent intent = new Intent();
							intent.putExtra("cityBean", cityBean);
							// The chosen city goes back under "cityBean" with result code 10010.
							// The back button finishes with no result.
							CinemasCityActivity.this.setResult(10010, intent);
							CinemasCityActivity.this.finish();
						}
					}
				});

		this.img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CinemasCityActivity.this.finish();
			}
		});
		
		this.city_list_sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = cityListAdapter.getPositionForSection(s.charAt(0));
						// -1 means no city falls under that letter, so the list keeps its
						// position.
						if (position != -1) {
							city_zrc_listview.setSelection(position);
						}
					}
				});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			if ("get_cinemacitylist".equals(tag)) {
				// Sent with null params and no load dialog.
				FilmPicketRequest.getCityList(params,tag);

			}
		}
	}

	@Override
	public void onResponse(MessageBean msg) {
		if (msg != null) {

			if ("get_cinemacitylist".equals(msg.tag)) {
				// A state other than "0" shows a failure toast. A "0" state with a null list
				// leaves the list empty without any message.
				if ("0".equals(msg.state)) {
					this.city_list = (List<PicketCityBean>) msg.obj;
					if (city_list != null) {
						this.cityListAdapter.setData(city_list);
					}
				} else {
					ToastUtil.showToast(this, "获取城市列表失败");
				}
			}
		}
	}

}
