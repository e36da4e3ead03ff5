/*
 * Shows a screen of group tours: a banner carousel, a grid of domestic or abroad cities used as
 * the list header, and a paged list of tours, all filled from one "get_pintuans" request. Every
 * request goes through loadData with the shared maps_ parameters. Results come back to onResponse,
 * which needs onResume to have registered this activity with BaseRequest, and fillView parses the
 * banners, tours and both city lists. Pull-to-refresh and the tab switch reset page to 1 and
 * replace the list. Scrolling to the bottom raises page and appends. The flags is_refash and
 * is_loadmore are set before a request and tell the response how to finish.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.CarouselPageAdapter;
import com.landetec.travel.adapters.GrilAdapter;
import com.landetec.travel.adapters.StudentTeamAdapter;
import com.landetec.travel.bean.Banner;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.bean.PinTuan;
import com.landetec.travel.bean.PlaceCity;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.request.shop.ShopRequest;
import com.landetec.travel.view.BottomScrollView;
import com.landetec.travel.view.ListViewForScrollView;
import com.landetec.travel.widget.MyGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class PinZhitActivity extends BaseActivity implements IHttpCall, SwipeRefreshLayout.OnRefreshListener,
		BottomScrollView.OnScrollToBottomListener {

	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	// Read from the intent in onCreateView and may be null; only when it is set does city_id go
	// into every request.
	private HomeCityBean homeCity;

	private SwipeRefreshLayout swipeLayout;

	private BottomScrollView sv_loadmore;
	private ListViewForScrollView ml_pinzhi_tuan;
	// Header view holding the city grid; it is attached to the list once, in initIndicator, not
	// where it is inflated.
	private View grild;
	private MyGridView mg_citys;
	private GrilAdapter grilAdapter;
	private StudentTeamAdapter pinAdapter;
	// Tours shown in the list; a plain response replaces it and a load-more response appends to
	// it.
	private List<TravleTuan.TravleTeam> tuanList;
	// Set by onScrollBottomListener and cleared in fillView, so only the response to a load-more
	// request is appended.
	private boolean is_loadmore;

	private View title_bar;
	private View img_left;
	// Parameters shared by every request; page and place_type are overwritten in place, so a later
	// request keeps city_id and the current place_type.
	private HashMap<String, String> maps_;
	// 幻灯片相关
	private AutoScrollViewPager mGallayViewPage;
	private CirclePageIndicator mGallayIndicator;
	private View mGallayView;

	// Guards the one-time attaching of the carousel and the city grid header.
	private boolean is_firstload = true;
	// Lets only the first switch to the abroad tab preselect the first abroad city.
	private boolean is_firstguowai = true;
	private CarouselPageAdapter mGalleryAdapter;
	// Both city lists are replaced by each successful response.
	private List<PlaceCity> domestic;
	private List<PlaceCity> abroads;

	private RelativeLayout container;
	private RelativeLayout rl_country;
	private RelativeLayout rl_guowai;
	private TextView iv_nei_xian;
	private TextView tv_wai_xian;
	private TextView tv_guonei;
	private TextView tv_guowai;
	// The domestic (1) or abroad (2) choice of this screen; a new screen starts at domestic. It is
	// also passed on to WhantToTravleActivity.
	int index = 1; // 记录选择的国内和国外

	@Override
	@SuppressLint("InflateParams")
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

		homeCity = (HomeCityBean) getIntent().getSerializableExtra("homeCity");

		return inflater.inflate(R.layout.activity_pinzhituan, null);
	}

	@Override
	protected void finView() {

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		// 下拉刷新
		swipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// 滑动加载
		sv_loadmore = (BottomScrollView) findViewById(R.id.sv_loadmore);
		sv_loadmore.setOnScrollToBottomLintener(this);
		// 国内，国外
		rl_country = (RelativeLayout) findViewById(R.id.rl_country);
		rl_guowai = (RelativeLayout) findViewById(R.id.rl_guowai);

		iv_nei_xian = (TextView) findViewById(R.id.iv_nei_xian);
		tv_wai_xian = (TextView) findViewById(R.id.tv_wai_xian);
		tv_guonei = (TextView) findViewById(R.id.tv_guonei);
		tv_guowai = (TextView) findViewById(R.id.tv_guowai);

		container = (RelativeLayout) findViewById(R.id.ll_container);

		ml_pinzhi_tuan = (ListViewForScrollView) findViewById(R.id.ml_pinzhi_tuan);

		// The grid lives in this header, so list positions are shifted by one once the header is
		// added.
		grild = View.inflate(this, R.layout.headview_pinzhi, null);
		mg_citys = (MyGridView) grild.findViewById(R.id.mg_citys);
		mg_citys.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ml_pinzhi_tuan.setSelector(new ColorDrawable(Color.TRANSPARENT));

		grilAdapter = new GrilAdapter(this);
		pinAdapter = new StudentTeamAdapter(this);
		ml_pinzhi_tuan.setAdapter(pinAdapter);

		// 请求网络数据
		maps_ = new HashMap<String, String>();
		// First request: page 1, domestic cities ("1"), plus city_id when homeCity was passed.
		maps_.put("page", page + "");
		maps_.put("place_type", "1");
		if (homeCity != null) {
			maps_.put("city_id", homeCity.area_id);
		}
		loadData(maps_, "get_pintuans");

	}

	@Override
	protected void setTitleMsg() {

		// img_left exists only after this runs, and setListener dereferences it, so this must run
		// before setListener.
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("品质拼团");
	}

	@Override
	protected void setListener() {

		// 国内/国外城市选择
		mg_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				if (index == 1) {
					if (domestic != null) {
						// Position equal to the list size is the cell after the last city; for
						// example, with 5 cities, position 5 clears every selection and opens
						// WhantToTravleActivity with the current tab, while position 2 selects
						// only the third city and opens TravleSearchDataActivity with it.
						if (arg2 == domestic.size()) {
							for (int i = 0; i < domestic.size(); i++) {
								PlaceCity placeCity = domestic.get(i);
								placeCity.is_select = false;
							}
							grilAdapter.setLast(domestic, true);

							Intent inetent = new Intent(PinZhitActivity.this, WhantToTravleActivity.class);
							inetent.putExtra("index", index);
							startActivity(inetent);
						} else {
							for (int i = 0; i < domestic.size(); i++) {
								PlaceCity placeCity = domestic.get(i);
								placeCity.is_select = false;
							}
							PlaceCity placeCity = domestic.get(arg2);
							placeCity.is_select = true;
							grilAdapter.setLast(domestic, false);

							Intent intent = new Intent();
							intent.setClass(PinZhitActivity.this, TravleSearchDataActivity.class);
							intent.putExtra("place_city", placeCity);
							startActivity(intent);
						}
					}
				} else if (index == 2) {
					if (abroads != null) {
						// Same handling as the domestic branch, applied to the abroad list.
						if (arg2 == abroads.size()) {
							for (int i = 0; i < abroads.size(); i++) {
								PlaceCity placeCity = abroads.get(i);
								placeCity.is_select = false;
							}
							grilAdapter.setLast(abroads, true);

							Intent inetent = new Intent(PinZhitActivity.this, WhantToTravleActivity.class);
							inetent.putExtra("index", index);
							startActivity(inetent);
						} else {
							for (int i = 0; i < abroads.size(); i++) {
								PlaceCity placeCity = abroads.get(i);
								placeCity.is_select = false;
							}
							PlaceCity placeCity = abroads.get(arg2);
							placeCity.is_select = true;
							grilAdapter.setLast(abroads, false);

							Intent intent = new Intent();
							intent.setClass(PinZhitActivity.this, TravleSearchDataActivity.class);
							intent.putExtra("place_city", placeCity);
							startActivity(intent);
						}
					}
				}

			}
		});

		// 拼团列表点击
		ml_pinzhi_tuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				if (tuanList != null) {
					// Positions count the city-grid header; the header and positions beyond the
					// loaded teams are ignored.
					arg2 -= ml_pinzhi_tuan.getHeaderViewsCount();
					if (arg2 >= 0 && arg2 < tuanList.size()) {
						TravleTuan.TravleTeam pinTuanMsg = tuanList.get(arg2);
						Intent intent = new Intent();
						intent.setClass(PinZhitActivity.this, PinTuanDetialsActivity.class);
						intent.putExtra("pinTuanMsg",pinTuanMsg);
						startActivity(intent);

					}
				}
			}
		});

		// 国内，国外
		rl_country.setOnClickListener(onClickListener);
		rl_guowai.setOnClickListener(onClickListener);

		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	/** 点击事件 **/
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.rl_country:

				// Tapping the tab that is already chosen does nothing, so no request is sent.
				if (index != 1) {
					index = 1;
					iv_nei_xian.setVisibility(View.VISIBLE);
					tv_wai_xian.setVisibility(View.INVISIBLE);

					tv_guonei.setTextColor(getResources().getColor(R.color.color_xuan_hong));
					tv_guowai.setTextColor(getResources().getColor(R.color.color_xuan_hui));
					if (domestic != null) {
						grilAdapter.setDatas(domestic);
					}

					// The same maps_ is reused with the page reset to 1, so city_id goes with the
					// new place_type. "1" matches index 1 (domestic), and "2" matches index 2
					// (abroad).
					page = 1;
					maps_.put("page", page + "");
					maps_.put("place_type", "1");
					loadData(maps_, "get_pintuans");
				}

				break;

			case R.id.rl_guowai:

				if (index != 2) {
					index = 2;
					tv_wai_xian.setVisibility(View.VISIBLE);
					iv_nei_xian.setVisibility(View.INVISIBLE);

					tv_guowai.setTextColor(getResources().getColor(R.color.color_xuan_hong));
					tv_guonei.setTextColor(getResources().getColor(R.color.color_xuan_hui));
					if (abroads != null) {
						// Runs once; later switches keep whatever selection the abroad list
						// already has.
						if(is_firstguowai){
							is_firstguowai = false;
							if(abroads.size()>0){
								PlaceCity placeCity = abroads.get(0);
								placeCity.is_select = true;
							}
						}
						
						grilAdapter.setDatas(abroads);
					}

					page = 1;
					maps_.put("page", page + "");
					maps_.put("place_type", "2");
					loadData(maps_, "get_pintuans");
				}

				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Only the "get_pintuans" tag sends a request; any other tag, or null, is ignored.
		if (tag != null) {
			if ("get_pintuans".equals(tag)) {
				ShopRequest.getPinzhiList(params, tag);
			}
		}

	}

	// Set by onRefresh, so the response stops the swipe spinner instead of dismissing the load
	// dialog.
	private boolean is_refash;
	// Current page of tours; reset to 1 by refresh and tab switches, increased by one on each
	// scroll to the bottom.
	private int page = 1;

	@Override
	public void onResponse(MessageBean bean) {

		// A null bean returns before the spinner or the dialog is cleared.
		if (bean == null) {
			return;
		}
		if (is_refash) {
			swipeLayout.setRefreshing(false);// 刷新完成
			is_refash = false;
		} else {
			DialogUtil.dismissLoadDialog();
		}
		if ("get_pintuans".equals(bean.tag)) {
			// State "0" means success; any other state only shows a toast and leaves the current
			// views as they were.
			if ("0".equals(bean.state)) {
				String new_data = (String) bean.obj;
				fillView(new_data);

			} else {
				ToastUtil.showToast(this, "获取数据失败");
			}
		}

	}

	/** 填充页面视图 **/
	private void fillView(String tuanBean) {

		// The same JSON string is read four times: "banner", "listData" (itself holding a
		// "listData" list), "domestic" and "abroad".
		List<Banner> banner_list = JsonUtils.fromJson(tuanBean, Banner.class, "banner");

		PinTuan.PinTuanData listBean = JsonUtils.fromJson(JsonUtils.getJsonStr(tuanBean, "listData"),
				PinTuan.PinTuanData.class);
		List<TravleTuan.TravleTeam> newList = listBean != null ? listBean.listData : null;

		domestic = JsonUtils.fromJson(tuanBean, PlaceCity.class, "domestic");
		abroads = JsonUtils.fromJson(tuanBean, PlaceCity.class, "abroad");

		if (is_loadmore) {
			is_loadmore = false;

			// Appending to a null list takes the new list as it is, and a null page of results
			// leaves the current list unchanged.
			if (tuanList == null) {
				tuanList = newList;
			} else if (newList != null) {
				tuanList.addAll(newList);
			}
		} else {
			tuanList = newList;
		}

		// A null list leaves the adapter showing its old data.
		if (tuanList != null) {
			pinAdapter.setDatas(tuanList);
		}
		// The grid is refreshed only when the domestic list is present, even while the abroad tab
		// is shown; each such response also marks the first domestic city as selected.
		if (domestic != null) {
			if (domestic.size() > 0) {
				domestic.get(0).is_select = true;
			}
			mg_citys.setAdapter(grilAdapter);
			// index 1 shows domestic cities and any other value shows abroad cities.
			if (index == 1) {
				grilAdapter.setDatas(domestic);
			} else {
				grilAdapter.setDatas(abroads);
			}
		}
		// The city grid header is attached inside initIndicator, so it appears only after a
		// response that carries a banner list.
		if (banner_list != null) {
			initIndicator(banner_list);
		}

	}

	/**
	 * 初始化轮播控件
	 */
	private void initIndicator(List<Banner> banner_list) {
		try {
			mGallayView = LayoutInflater.from(this).inflate(R.layout.view_gallery, null);
			mGallayViewPage = (AutoScrollViewPager) mGallayView.findViewById(R.id.id_content_viewpage);
			// Pages change every 3000 ms, and the swipe animation is made three times slower.
			mGallayViewPage.setInterval(3000);
			mGallayViewPage.setScrollDurationFactor(3.0);
			mGallayIndicator = (CirclePageIndicator) mGallayView.findViewById(R.id.id_content_viewpage_indicator);

			mGalleryAdapter = new CarouselPageAdapter(this, banner_list);
			mGallayViewPage.setAdapter(mGalleryAdapter);
			mGallayIndicator.setViewPager(mGallayViewPage);
			mGalleryAdapter.notifyDataSetChanged();
			mGallayIndicator.notifyDataSetChanged();
			mGallayViewPage.startAutoScroll();
			// Later calls rebuild the carousel but do not add it or the header again.
			if (is_firstload) {
				container.addView(mGallayView);
				ml_pinzhi_tuan.addHeaderView(grild);
				is_firstload = false;
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered on every resume, so responses reach this activity again after another screen
		// has taken the callback.
		BaseRequest.setIcall(this);
	}

	@Override
	public void onRefresh() {

		// Makes onResponse stop the spinner, and since is_loadmore stays false, the list is
		// replaced with page 1.
		is_refash = true;
		page = 1;
		maps_.put("page", page + "");

		loadData(maps_, "get_pintuans");
	}

	// 滑动加载更多监听
	@Override
	public void onScrollBottomListener(boolean isBottom) {

		// The isBottom argument is not checked; each call requests the next page, and its response
		// is appended to tuanList.
		is_loadmore = true;
		page++;
		maps_.put("page", page + "");
		loadData(maps_, "get_pintuans");
	}

}
