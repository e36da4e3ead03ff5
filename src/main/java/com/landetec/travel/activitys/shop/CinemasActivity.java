/*
 * Lists cinemas, optionally narrowed to the film and city passed in the intent, and opens
 * CinemaActivity for a tapped cinema. finView starts the request, and onResponse either fills the
 * adapter or shows a notice when there are no cinemas. Responses reach this activity because
 * onResume registers it with BaseRequest.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.CinemasAdapter;
import com.landetec.travel.bean.CinemaBean;
import com.landetec.travel.bean.CinemaZuzhi;
import com.landetec.travel.bean.FilmListData;
import com.landetec.travel.bean.PicketCityBean;
import com.landetec.travel.request.shop.FilmPicketRequest;
import com.landetec.travel.view.MyListview;

import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

public class CinemasActivity extends BaseActivity implements IHttpCall {

	private CinemasAdapter adapter;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private MyListview city_zrc_listview;
	private HashMap<String, String> params;
	private PicketCityBean come_city;
	private List<CinemaBean> cinema_list;
	private View title_bar;
	FilmListData.FilmsBean filmsBean;

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle arg1) {
		// Both extras are optional. getCinemasList adds filmId and cityId only when the matching
		// bean is present.
		come_city = (PicketCityBean) this.getIntent().getSerializableExtra(
				"come_city");
		filmsBean=(FilmListData.FilmsBean) this.getIntent().getSerializableExtra(
				"film");
		return inflater.inflate(R.layout.activity_filmpicket, null);
	}

	@Override
	protected void finView() {
		LinearLayout ll_header = (LinearLayout) this
				.findViewById(R.id.ll_header);
		// The shared layout's header row is hidden on this screen.
		ll_header.setVisibility(View.GONE);

		this.title_bar = this.findViewById(R.id.ic_activity);
		this.fl_navi_left = (FrameLayout) title_bar
				.findViewById(R.id.fl_navi_left);
		this.fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		this.city_zrc_listview = (MyListview) this.findViewById(R.id.lv_pickets);
		this.adapter = new CinemasAdapter(this);
		this.city_zrc_listview.setAdapter(adapter);

		this.getCinemasList();

	}

	private void getCinemasList() {
		// A fresh map on each call, so a missing film or city never carries over a key from an
		// earlier request.
		this.params=new HashMap<String, String>();
		if(this.filmsBean!=null){
			this.params.put("filmId", this.filmsBean.id);
		}
		if (this.come_city != null) {
			this.params.put("cityId", come_city.cityId);
		}
		this.loadData(params, "get_film_yuan");
	}

	@Override
	protected void setTitleMsg() {
		this.img_left = View.inflate(this, R.layout.title_left_img, null);
		this.fl_navi_left.addView(img_left);
		this.fl_navi_mid.setText("电影院");
	}

	@Override
	protected void setListener() {
		// img_left is created in setTitleMsg, so that method must have run before this one, or
		// img_left is still null here.
		this.img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CinemasActivity.this.finish();
			}
		});

		this.city_zrc_listview
				.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
					private CinemaBean cinebean;

					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {

						// position indexes cinema_list directly, and taps are ignored until a list
						// has arrived.
						if (cinema_list != null) {
							this.cinebean = cinema_list.get(position);
							if (this.cinebean != null) {
								Intent intent = new Intent();
								intent.setClass(CinemasActivity.this,
										CinemaActivity.class);
								intent.putExtra("cinebean", this.cinebean);
								startActivity(intent);
							}
						}

					}
				});

	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			if ("get_film_yuan".equals(tag)) {
				DialogUtil.showLoadDialog(CinemasActivity.this);
				FilmPicketRequest.getCinemastList(params,tag);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}

	@Override
	public void onResponse(MessageBean msg) {

		if (msg != null) {
			// Dismisses the dialog for any non-null message, before the tag is even checked.
			DialogUtil.dismissLoadDialog();
			if ("get_film_yuan".equals(msg.tag)) {
				if ("0".equals(msg.state)) {
					CinemaZuzhi zuzhi = (CinemaZuzhi) msg.obj;
					if (zuzhi!=null) {
						this.cinema_list = zuzhi.listData;
						// A null or empty listData leaves the adapter untouched and shows a
						// one-button notice instead. A state other than "0" shows nothing.
						if (cinema_list!=null&&cinema_list.size()>0) {
							adapter.setDatas(this.cinema_list);
						}else{
							String title = "提示\n\n暂时没有影院播放该影片";
							DialogUtil.showForOneButton(CinemasActivity.this, title);
						}
					}
					
				}
			}
		}
	}
}
