/*
 * Lists films in two tabs, "now showing" (index 0, sent as isShow=1) and "coming soon" (index 1,
 * isShow=2), with pull-to-refresh and load-more paging. Each tab caches its own list in
 * ying_listData or wei_listData, and switching back to a tab with a cached list makes no request.
 * The current tab's page number is kept in activity_page and the other tab's in other_page;
 * swapPage exchanges them on each switch. activity_type records whether the pending request
 * replaces the list (refresh) or appends to it (load more). When a reply arrives, onResponse uses
 * activity_type and the current index to decide which cache to update. Tapping a film opens the
 * cinema list or the film details, and the city picker result is saved and shown in the title bar.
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

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.adapters.PicketAdapter;
import com.landetec.travel.bean.FilmListData;
import com.landetec.travel.bean.PicketCityBean;
import com.landetec.travel.request.shop.FilmPicketRequest;
import com.landetec.travel.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

@SuppressLint("InflateParams")
public class FilmPicketActivity extends BaseActivity implements IHttpCall{

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private FrameLayout fl_navi_right;
	
	private View img_left;
	private TextView city_textview;
	
	private RelativeLayout rl_isshow; // 正在热映
	private TextView tv_zhengying;
	private ImageView iv1;
	private RelativeLayout rl_weishou; // 即将上映
	private TextView tv_jiying;
	private ImageView iv2;
	
	
	private MyListview lv_pickets;
	private PicketAdapter adaper;
	
	
	/**
	 * 0 is the now-showing tab, 1 is coming soon; the default 0 matches the initial request in
	 * finView.
	 */
	private int index;
	
	/**
	 * Null until the first successful reply for that tab; kept so switching tabs can redisplay it
	 * without a request.
	 */
	private List<FilmListData.FilmsBean> ying_listData;
	private List<FilmListData.FilmsBean> wei_listData;
	
	/**
	 * Set only by the city picker result and passed on only to the cinema list screen.
	 */
	private PicketCityBean come_city;
	Gson gson = new Gson();
	
	private int activity_page = 1;
	/**
	 * true means the next reply replaces the tab's list, false means it is appended.
	 */
	private boolean activity_type = true;
	/**
	 * Page reached on the tab that is not current, swapped with activity_page on a tab change.
	 */
	private int other_page = 1;
	/**
	 * Shared by every request; page and isShow are overwritten on each call, so a request never
	 * carries the previous values.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_filmpicket, null);
	}

	@Override
	protected void finView() {
		// Registered before the first request below so that its reply reaches onResponse.
		BaseRequest.setIcall(this);
		
		lv_pickets = (MyListview) findViewById(R.id.lv_pickets);
		
		adaper = new PicketAdapter(this);
		lv_pickets.setAdapter(adaper);
		lv_pickets.setMsg(this);
		
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		fl_navi_right = (FrameLayout) title_bar.findViewById(R.id.fl_navi_right);
		
		rl_isshow = (RelativeLayout) findViewById(R.id.rl_isshow);
		tv_zhengying = (TextView) findViewById(R.id.tv_zhengying);
		iv1 =  (ImageView) findViewById(R.id.iv1);
		rl_weishou = (RelativeLayout) findViewById(R.id.rl_weishou);
		tv_jiying = (TextView) findViewById(R.id.tv_jiying);
		iv2 = (ImageView) findViewById(R.id.iv2);	
		
		getFilmPicket(1, "0", 1);
	}
	
	/**
	 * Maps the tab to isShow; e.g. getFilmPicket(2, "0", 3) sends page=3 and isShow=2.
	 */
	private void getFilmPicket(int index, String cityId, int page){
		params.put("page",  "" + page);
		params.put("isShow", index + "");
		loadData(params, "get_films");
	}
	
	/**
	 * Example: on now-showing page 3 with other_page 1, switching tabs gives activity_page 1 and
	 * other_page 3, and switching back restores page 3.
	 */
	private void swapPage(){
		int p = activity_page;
		activity_page = other_page;
		other_page = p;
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("电影票");
		
		city_textview = (TextView) View.inflate(this, R.layout.title_textview, null);
		city_textview.setText("城市");
		fl_navi_right.addView(city_textview);
	}

	@Override
	protected void setListener() {
		rl_isshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the other tab is active, so a repeated tap does nothing; with no
				// cache, paging restarts at 1 as a refresh.
				if(index == 1){
					index = 0;
					swapPage();
					changStyle(0);
					if(ying_listData != null){
						adaper.setDatas(ying_listData);
					} else {
						activity_type = true;
						activity_page = 1;
						getFilmPicket(1, "0", activity_page);
					}
				}
			}
		});
		rl_weishou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(index == 0){
					index = 1;
					swapPage();
					changStyle(1);
					if(wei_listData != null){
						adaper.setDatas(wei_listData);
					} else {
						activity_type = true;
						activity_page = 1;
						getFilmPicket(2, "0", activity_page);
					}
				}
			}
		});
		
		// position indexes into the current tab's cache. Now-showing films open the cinema list
		// with the chosen city if there is one; coming-soon films open FilmDetials, which fetches
		// full details from the list entry.
		lv_pickets.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				if(index == 0){
					FilmListData.FilmsBean filmsBean = ying_listData.get(position);
					Intent intet = new Intent();
					intet.setClass(FilmPicketActivity.this, CinemasActivity.class);
					if(come_city != null){
						intet.putExtra("come_city", come_city);
					}
					intet.putExtra("film", filmsBean);
					startActivity(intet);
				} else {
					FilmListData.FilmsBean filmsBean = wei_listData.get(position);
					Intent intet = new Intent();
					intet.setClass(FilmPicketActivity.this, FilmDetials.class);
					intet.putExtra("film", filmsBean);
					startActivity(intet);
				}
			}
		});
		
		city_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FilmPicketActivity.this, CinemasCityActivity.class);
				// The 10086 request code is matched in onActivityResult together with result code
				// 10010.
				startActivityForResult(intent, 10086);
			}
		});
		
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lv_pickets.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				// A pull-to-refresh always restarts the current tab at page 1 and replaces its
				// list.
				activity_type = true;
				if(index == 0){
					activity_page = 1;
					getFilmPicket(1, "0", activity_page);
				} else if(index == 1){
					activity_page = 1;
					getFilmPicket(2, "0", activity_page);
				}
			}
		});
		
		
		lv_pickets.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				activity_type = false;
				// The page advances before the request, e.g. from 2 to 3, so the reply is appended
				// as page 3.
				activity_page++;
				if(index == 0){
					getFilmPicket(1, "0", activity_page);
				} else if(index == 1){
					getFilmPicket(2, "0", activity_page);
				}
			}
		});
	}

	/**
	 * Style 0 highlights the now-showing tab in red and shows its indicator; any other value
	 * highlights the coming-soon tab.
	 */
	protected void changStyle(int style){
		if(style == 0){
			tv_zhengying.setTextColor(getResources().getColor(R.color.red));
			iv1.setVisibility(View.VISIBLE);
			tv_jiying.setTextColor(getResources().getColor(R.color.balck));
			iv2.setVisibility(View.INVISIBLE);
		} else {
			tv_zhengying.setTextColor(getResources().getColor(R.color.balck));
			iv1.setVisibility(View.INVISIBLE);
			tv_jiying.setTextColor(getResources().getColor(R.color.red));
			iv2.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if(tag != null){
			if("get_films".equals(tag)){
				// The loading dialog appears only for the very first film request; is_first is a
				// field initialised to true, so later refreshes and pages rely on the list's own
				// indicators.
				if(is_first){
					is_first = false;
					DialogUtil.showLoadDialog(this);
				}
				FilmPicketRequest.getFilmList(params, tag);
			} else if("get_cinemacitylist".equals(tag)){
				FilmPicketRequest.getCityList(params, tag);
			}
		}
	}

	boolean is_first = true;
	@Override
	public void onResponse(MessageBean bean) {
		if(bean != null){
			if("get_films".equals(bean.tag)){
				DialogUtil.dismissLoadDialog();
				// Passes activity_type straight through, so a refresh always reaches the success
				// message and a load more ends the loading state.
				if(activity_type){
					setRefreshData(true);
				} else {
					setRefreshData(false);
				}
				// "0" is success; "108" means queries are too frequent, shown as a toast; other
				// states update nothing.
				if("0".equals(bean.state)){
					FilmListData	data = (FilmListData) bean.obj;
					if(data != null){
						// The tab is read at reply time, so the reply goes into whichever tab is
						// current then.
						if(index == 0){
							List<FilmListData.FilmsBean> newData = data.listData;
							if (activity_type) {
								// A refresh replaces the cache; if the server sends no list, the
								// cache becomes null and the adapter keeps its old rows, so the
								// next switch to this tab requests again.
								ying_listData = newData;
								if (ying_listData != null) {
									adaper.setDatas(ying_listData);
								}
							} else {
								// Load more appends to the cache, creating it first if it is still
								// null.
								if (ying_listData == null) {
									ying_listData = new ArrayList<FilmListData.FilmsBean>();
								}
								if (newData != null) {
									ying_listData.addAll(newData);
								}
								adaper.setDatas(ying_listData);
								lv_pickets.setLoadMoreSuccess();
							}
							
						} else {
							List<FilmListData.FilmsBean> newData = data.listData;
							if (activity_type) {
								wei_listData = newData;
								if (wei_listData != null) {
									adaper.setDatas(wei_listData);
								}
							} else {
								if (wei_listData == null) {
									wei_listData = new ArrayList<FilmListData.FilmsBean>();
								}
								if (newData != null) {
									wei_listData.addAll(newData);
								}
								adaper.setDatas(wei_listData);
								lv_pickets.setLoadMoreSuccess();
							}
						}
					}
				} else if("108".equals(bean.state)){
					ToastUtil.showToast(this, "查询频率过快");
				}
			}
		}
	}
	
	
	
	/**
	 * On a refresh, this also calls startLoadMore before showing the result text; on a load more,
	 * it only ends the loading state.
	 */
	private void setRefreshData(boolean isSuccess) {
		if (activity_type) {
			lv_pickets.startLoadMore();
			if (isSuccess) {
				lv_pickets.setRefreshSuccess("加载成功");
			} else {
				lv_pickets.setRefreshFail("加载失败");
			}
		} else {
			lv_pickets.setLoadMoreSuccess();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// FilmDetials, opened from this screen, also calls setIcall with itself, so registering
		// again on return makes this activity the latest one passed in.
		BaseRequest.setIcall(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 10010 result from the picker is used; the city is saved as JSON under "comebean"
		// and its name replaces the title-bar text.
		if(requestCode == 10086 && resultCode == 10010){
			come_city =	(PicketCityBean) data.getSerializableExtra("cityBean");
			SPUtils.saveString(this, "comebean", gson.toJson(come_city));
			city_textview.setText(come_city.cityName);
		}
	}
	
}
