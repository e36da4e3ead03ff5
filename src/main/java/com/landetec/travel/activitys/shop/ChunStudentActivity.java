/*
 * Shows a paged list of student tour groups fetched from the server, with a banner carousel as a
 * list header and three sort columns (sales, price, rating). onCreateView reads the city from the
 * intent. finView looks up the views and requests page 1; setTitleMsg and setListener use those
 * views, so finView must run before them. Answers arrive in onResponse once onResume has
 * registered this activity with BaseRequest, and fillView parses the JSON. The handlers share
 * requestParams, activity_page, activity_type, tuanData and listData: activity_type decides
 * whether a response replaces the list or appends to it.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.R;
import com.landetec.travel.adapters.CarouselPageAdapter;
import com.landetec.travel.adapters.StudentTeamAdapter;
import com.landetec.travel.bean.Banner;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.request.shop.ShopRequest;
import com.landetec.travel.view.MyListview;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 *   ContentComment:纯学生团Activity
 */
@SuppressLint({ "ResourceAsColor", "InflateParams" }) public class ChunStudentActivity extends BaseActivity implements
		IHttpCall{
	/** 详细城市 */
	private HomeCityBean homeCity;

	// The one request map reused by the first load, refresh, load-more and sorting; it holds page,
	// at most one sort key and city_id.
	private HashMap<String, String> requestParams;
	// Selected sort column as used by onClickListener: 1 sales, 2 price, 3 rating; being static,
	// it outlives this activity instance.
	static int sortType = 1;
	// Order sent as the sort key's value, 1 or 2; selecting a new column always resets it to 2.
	static int sortOrder = 2;

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	//轮播Viewpager
	private View mGallayView;
	private AutoScrollViewPager mGallayViewPage;
	private CirclePageIndicator mGallayIndicator;
	private CarouselPageAdapter mGalleryAdapter;

	private MyListview ml_student_tuan;
	private StudentTeamAdapter adapter;

	// One-based page last requested; refresh and every sort tap reset it to 1.
	private int activity_page = 1;
	private String tuanBean;
	// Last parsed page, whose totalPage bounds load-more; it stays null until the first successful
	// response, so load-more does nothing before then.
	private TravleTuan.TuanData tuanData;

	// True when the next response must replace the list (first load, refresh, sort); false when it
	// must be appended (load-more).
	private boolean activity_type = true;

	private RelativeLayout container;
	// Header holding the carousel container and the sort columns; it is inflated in finView but
	// only attached to the list by initIndicator.
	private View view_container;
	private RelativeLayout rl_sales_volume, rl_price, rl_comment;
	private TextView tv_sales_volume;
	private ImageView iv_sales_volume_type;
	private TextView iv_sales_volume_line;
	private TextView tv_price, tv_price_line;
	private ImageView iv_price_type;
	private TextView tv_comment, tv_comment_line;
	private ImageView iv_comment_type;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// May be null, in which case no city_id is ever sent.
		homeCity = (HomeCityBean) getIntent().getSerializableExtra("homeCity");
		return inflater.inflate(R.layout.activity_chunstudent, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		ml_student_tuan = (MyListview) findViewById(R.id.ml_student_tuan);
		ml_student_tuan.setMsg(this);
		view_container = View.inflate(this, R.layout.lunbo_contain, null);
		container = (RelativeLayout) view_container.findViewById(R.id.ll_container);
		rl_sales_volume = (RelativeLayout) view_container.findViewById(R.id.rl_shai_xiao);
		tv_sales_volume = (TextView) view_container.findViewById(R.id.tv_xiaoliang);
		iv_sales_volume_type = (ImageView) view_container.findViewById(R.id.iv_xiao_type);
		iv_sales_volume_line = (TextView) view_container.findViewById(R.id.iv_xiao_xian);
		rl_price = (RelativeLayout) view_container.findViewById(R.id.rl_jiage);
		tv_price = (TextView) view_container.findViewById(R.id.tv_jiage);
		iv_price_type = (ImageView) view_container.findViewById(R.id.iv_jia_type);
		tv_price_line = (TextView) view_container.findViewById(R.id.tv_jia_xian);
		rl_comment = (RelativeLayout) view_container.findViewById(R.id.rl_pingjia);
		tv_comment = (TextView) view_container.findViewById(R.id.tv_pingjia);
		iv_comment_type = (ImageView) view_container.findViewById(R.id.iv_ping_type);
		tv_comment_line = (TextView) view_container.findViewById(R.id.tv_ping_xian);
		adapter = new StudentTeamAdapter(this);
		ml_student_tuan.setAdapter(adapter);
		requestParams = new HashMap<String, String>();
		// Starts on page 1 with bySales 2, matching the initial sortType 1 and sortOrder 2.
		requestParams.put("page", "1");
		requestParams.put("bySales", "2");
		if (homeCity != null){
			requestParams.put("city_id", homeCity.area_id);
		}
		loadData(requestParams, "get_student_list");

	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("纯学生团");
	}

	@Override
	protected void setListener() {
		rl_sales_volume.setOnClickListener(onClickListener);
		rl_price.setOnClickListener(onClickListener);
		rl_comment.setOnClickListener(onClickListener);
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ml_student_tuan.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Positions count the banner header, which is there only once banners came.
				int index = position - ml_student_tuan.getHeaderViewsCount();
				if (listData != null && index >= 0 && index < listData.size()) {
					TravleTuan.TravleTeam studentTeam = listData.get(index);
					Intent intent = new Intent();
					// The team object travels as an intent extra, so its type must be Serializable
					// or Parcelable.
					intent.putExtra("student_team", studentTeam);
					intent.setClass(ChunStudentActivity.this, ChunStudentDetialsActivity.class);
					startActivity(intent);

				}
			}
		});
		ml_student_tuan.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A refresh changes only the page, so the current sort key in requestParams is
				// kept.
				activity_type = true;
				activity_page = 1;
				requestParams.put("page", activity_page + "");
				loadData(requestParams, "get_student_list");
			}
		});
		ml_student_tuan.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A load-more before any data has parsed is ignored, without calling
				// setLoadMoreSuccess.
				if (tuanData != null) {
					activity_page += 1;
					String topage = tuanData.totalPage;

					// activity_page is raised first and rolled back once it passes totalPage, so
					// the last page loads and nothing after it. totalPage must parse as an int or
					// this throws.
					if (activity_page > Integer.parseInt(topage)) {
						// Example: with totalPage "3" and page 3 shown, the page goes to 4, fails
						// the check and returns to 3.
						activity_page -= 1;
						ml_student_tuan.setLoadMoreSuccess();
					} else {
						activity_type = false;
						requestParams.put("page", activity_page + "");
						loadData(requestParams, "get_student_list");
					}
				}

			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Other tags are ignored; city_id is put back on every call because the sort handlers
		// clear the map.
		if (tag != null && "get_student_list".equals(tag)) {
			if (homeCity != null) params.put("city_id", homeCity.area_id);
			DialogUtil.showLoadDialog(this);
			ShopRequest.getStudentList(params, tag);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Responses only reach onResponse after this registration, which repeats on every resume.
		BaseRequest.setIcall(this);
	}

	@Override
	public void onResponse(MessageBean bean) {
		// The dialog is closed for every response, including null beans and other tags.
		DialogUtil.dismissLoadDialog();
		if (bean != null) {
			if ("get_student_list".equals(bean.tag)) {
				// The list indicator is finished before the state check, so it stops even when the
				// state is not "0"; the list itself changes only on state "0".
				if(activity_type){
					setRefreshData(true);
				}else{
					setRefreshData(false);
				}
				if ("0".equals(bean.state)) {
					tuanBean = (String) bean.obj;
					fillView(tuanBean);
				}
			}
		}
	}
	
	private void setRefreshData(boolean isSuccess){
		// Branches on the field rather than the argument: a refresh ends the refresh animation,
		// while a load-more only ends the load-more footer.
		if(activity_type){
			ml_student_tuan.startLoadMore();
			if(isSuccess){
				ml_student_tuan.setRefreshSuccess("加载成功");
			}else{
				ml_student_tuan.setRefreshFail("加载失败");
			}
		}else{
			ml_student_tuan.setLoadMoreSuccess();
		}
	}
	
	private void fillView(String tuanBean) {
		// Banners and the page data come from the same JSON string; tuanData is replaced on every
		// response, so totalPage always reflects the latest page.
		List<Banner> banner_list = JsonUtils.fromJson(tuanBean, Banner.class, "banner");
		String str = JsonUtils.getJsonStr(tuanBean, "listData");
		tuanData = JsonUtils.fromJson(str, TravleTuan.TuanData.class);
		List<TravleTuan.TravleTeam> newData = tuanData.listData;
		if (activity_type) {
			// Replacing makes listData the parsed list itself; later load-mores append into it.
			// Example: page 1 brings 10 teams; a load-more of page 2 with 10 more gives 20, and a
			// refresh goes back to page 1's 10.
			listData = newData;
			adapter.setDatas(listData);
		} else {
			listData.addAll(newData);
			adapter.setDatas(listData);
			ml_student_tuan.setLoadMoreSuccess();
		}
		// The carousel is rebuilt only when the response includes banners; otherwise the header
		// stays as it was.
		if(banner_list != null){
			initIndicator(banner_list);
		}
	}

	private List<TravleTuan.TravleTeam> listData = new ArrayList<TravleTuan.TravleTeam>();
	// Drawables mark the state: ic_shagnhui for order 2, ic_xiahui for order 1, ic_quanhui for an
	// unselected column.
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the selected column flips sortOrder between 2 and 1 and reloads page 1.
			// Tapping another column selects it with order 2, greys out the previously selected
			// column and reloads page 1, which replaces the list and restarts paging.
			activity_page = 1;
			activity_type = true;
			switch (v.getId()) {
				case R.id.rl_shai_xiao:
					if (sortType == 1) {
						if (sortOrder == 2) {
							iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_xiahui));
							sortOrder = 1;
							// Each sort request is rebuilt from an empty map, so it carries page 1
							// and exactly one sort key; loadData puts the city back.
							requestParams.clear();
							requestParams.put("page", "1");
							requestParams.put("bySales", "1");
							loadData(requestParams, "get_student_list");
						} else if (sortOrder == 1) {
							iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
							sortOrder = 2;
							requestParams.clear();
							requestParams.put("page", "1");
							requestParams.put("bySales", "2");
							loadData(requestParams, "get_student_list");
						}
					} else {
						// The new column starts at order 2 whatever order the old column had.
						sortOrder = 2;
						tv_sales_volume.setTextColor(getResources().getColor(R.color.color_xuan_hong));
						iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
						iv_sales_volume_line.setVisibility(View.VISIBLE); //*显示当前的选择*//
						// At most one of the checks below matches: the one for the column selected
						// until now.
						if (sortType == 3) {
							tv_comment.setTextColor(getResources().getColor(R.color.color_xuan_hui));
							iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
							tv_comment_line.setVisibility(View.INVISIBLE); //*隐藏之前的选择*//
						}
						if (sortType == 2) {
							tv_price.setTextColor(getResources().getColor(R.color.color_xuan_hui));
							iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
							tv_price_line.setVisibility(View.INVISIBLE); //*隐藏之前的选择*//
						}
						// sortType is updated only after the grey-out checks, because they read
						// its previous value.
						sortType = 1;
						requestParams.clear();
						requestParams.put("page", "1");
						requestParams.put("bySales", "2");
						loadData(requestParams, "get_student_list");
					}
					break;
				case R.id.rl_jiage:
					if (sortType == 2) {
						if (sortOrder == 2) {
							iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_xiahui));
							sortOrder = 1;
							requestParams.clear();
							requestParams.put("page", "1");
							requestParams.put("byPrice", "1");
							loadData(requestParams, "get_student_list");
						} else if (sortOrder == 1) {
							iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
							sortOrder = 2;
							requestParams.clear();
							requestParams.put("page", "1");
							requestParams.put("byPrice", "2");
							loadData(requestParams, "get_student_list");
						}
					} else {
						sortOrder = 2;
						tv_price.setTextColor(getResources().getColor(R.color.color_xuan_hong));
						iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
						tv_price_line.setVisibility(View.VISIBLE); //*显示当前的选择*//
						if (sortType == 1) {
							tv_sales_volume.setTextColor(getResources().getColor(R.color.color_xuan_hui));
							iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
							iv_sales_volume_line.setVisibility(View.INVISIBLE); //*隐藏之前的选择*//
						}
						if (sortType == 3) {
							tv_comment.setTextColor(getResources().getColor(R.color.color_xuan_hui));
							iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
							tv_comment_line.setVisibility(View.INVISIBLE); //*隐藏之前的选择*//
						}
						sortType = 2;
						requestParams.clear();
						requestParams.put("page", "1");
						requestParams.put("byPrice", "2");
						loadData(requestParams, "get_student_list");
					}
					break;
				case R.id.rl_pingjia:
					if (sortType == 3) {
						if (sortOrder == 2) {
							iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_xiahui));
							sortOrder = 1;
							requestParams.clear();
							requestParams.put("page", "1");
							requestParams.put("byScore", "1");
							loadData(requestParams, "get_student_list");
						} else if (sortOrder == 1) {
							iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
							sortOrder = 2;
							requestParams.clear();
							requestParams.put("page", "1");
							requestParams.put("byScore", "2");
							loadData(requestParams, "get_student_list");
						}
					} else {
						sortOrder = 2;
						tv_comment.setTextColor(getResources().getColor(R.color.color_xuan_hong));
						iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
						tv_comment_line.setVisibility(View.VISIBLE); //*显示当前的选择*//
						if (sortType == 1) {
							tv_sales_volume.setTextColor(getResources().getColor(R.color.color_xuan_hui));
							iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
							iv_sales_volume_line.setVisibility(View.INVISIBLE); //*隐藏之前的选择*//
						}
						if (sortType == 2) {
							tv_price.setTextColor(getResources().getColor(R.color.color_xuan_hui));
							iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
							tv_price_line.setVisibility(View.INVISIBLE); //*隐藏之前的选择*//
						}
						sortType = 3;
						requestParams.clear();
						requestParams.put("page", "1");
						requestParams.put("byScore", "2");
						loadData(requestParams, "get_student_list");
					}
					break;
				default:
					break;
			}
		}
	};
	// Ensures view_container is added as a header once; later banner responses refill the carousel
	// inside it.
	private boolean is_firstadd = true;

	private void initIndicator(List<Banner> banner_list) {
		// Clears the previous carousel so repeated responses do not stack several of them.
		container.removeAllViews();
		try {
			mGallayView = LayoutInflater.from(this).inflate(R.layout.view_gallery, null);
			mGallayViewPage = (AutoScrollViewPager) mGallayView.findViewById(R.id.id_content_viewpage);
			// Pages advance every 3000 ms, and each page change animates three times slower than
			// the default.
			mGallayViewPage.setInterval(3000);
			mGallayViewPage.setScrollDurationFactor(3D);
			mGallayIndicator = (CirclePageIndicator) mGallayView.findViewById(R.id.id_content_viewpage_indicator);
			mGalleryAdapter = new CarouselPageAdapter(this, banner_list);
			mGallayViewPage.setAdapter(mGalleryAdapter);
			// The indicator is bound after the adapter is set, because it reads its page count
			// from the pager.
			mGallayIndicator.setViewPager(mGallayViewPage);
			mGalleryAdapter.notifyDataSetChanged();
			mGallayIndicator.notifyDataSetChanged();
			mGallayViewPage.startAutoScroll();
			container.addView(mGallayView);
			if (is_firstadd) {
				is_firstadd = false;
				// The header is added only after the carousel is built, so before any banner
				// arrives list positions have no header offset.
				ml_student_tuan.addHeaderView(view_container);
			}
		} catch (Exception e) {
		}
	}
	
}
