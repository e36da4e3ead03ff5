/*
 * Builds a travel shop screen whose tiles each open another activity, and keeps track of the city
 * the user has selected. When the view is created, it parses a city list cached as JSON in shared
 * preferences. It shows the application's current city in a text view added to the title bar, then
 * looks that city up in the list. The matched city, or one later picked in ChooseAddressActivity,
 * is forwarded as a "homeCity" extra to three of the tiles. onResume makes the fragment the
 * BaseRequest callback, and loadData only starts the city-list request.
 */
package com.landetec.travel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseFragment;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.landetec.travel.LandeTecApplication;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.AttractionsActivity;
import com.landetec.travel.activitys.activ.HotelActivity;
import com.landetec.travel.activitys.mine.ChooseAddressActivity;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.activitys.shop.AttractionsLinActivity;
import com.landetec.travel.activitys.shop.CashloansActivity;
import com.landetec.travel.activitys.shop.ChunStudentActivity;
import com.landetec.travel.activitys.shop.FreeActivity;
import com.landetec.travel.activitys.shop.PinZhitActivity;
import com.landetec.travel.bean.AllCityBean;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.activity.ActivityRequest;
import com.cyleza.activity.CarActivity;
import com.cyleza.activity.PlaneActivity;
import com.cyleza.activity.TrainActivity;

import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ShopFragment extends BaseFragment implements IHttpCall {
	private RelativeLayout iv_student, iv_pinzhi, iv_free;
	/**
	 * Parsed from the "city_list" preference in onCreateView. It stays null when that preference
	 * reads as empty, and then the city chooser cannot open.
	 */
	private AllCityBean cityBean;

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid, city_textview;
	private ImageView iv_dingzhi;

	private RelativeLayout rl_yingpick; // 赢选
	private RelativeLayout rl_changpick; // 畅选
	private RelativeLayout rl_jingpick; // 经选

	private LinearLayout ll_qianzheng;
	private LinearLayout ll_jipiao;
	private LinearLayout ll_huochepiao;
	private LinearLayout ll_qichepiao;
	private LinearLayout ll_jiudian;

	/**
	 * City currently in effect: set in onViewCreated from the list entry whose area_name equals
	 * the app's city, and replaced in onActivityResult by the chooser's result. While it is null,
	 * tiles open without a "homeCity" extra.
	 */
	private HomeCityBean homeCityBean;
	/**
	 * Used only to serialize the matched city into the "location" preference.
	 */
	Gson gson = new Gson();
	private String city_str;

	@Override
	public View onCreateView() {
		city_str = SPUtils.getString(getActivity(), "city_list", "");

		// Parsing is skipped for the empty default, so cityBean stays null instead of holding an
		// empty parse result.
		if (!"".equals(city_str)) {
			cityBean = JsonUtils.fromJson(city_str, AllCityBean.class);
		}
		return View.inflate(getActivity(), R.layout.fragment_shop, null);
	}

	@Override
	public void onViewCreated(View view) {
		iv_student = (RelativeLayout) view.findViewById(R.id.iv_student);
		iv_pinzhi = (RelativeLayout) view.findViewById(R.id.iv_pinzhi);
		iv_free = (RelativeLayout) view.findViewById(R.id.iv_free);

		ll_qianzheng = (LinearLayout) view.findViewById(R.id.ll_qianzheng);
		ll_jipiao = (LinearLayout) view.findViewById(R.id.ll_jipiao);
		ll_huochepiao = (LinearLayout) view.findViewById(R.id.ll_huochepiao);
		ll_qichepiao = (LinearLayout) view.findViewById(R.id.ll_qichepiao);
		ll_jiudian = (LinearLayout) view.findViewById(R.id.ll_jiudian);

		title_bar = view.findViewById(R.id.ic_activity);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		// Must run before city_textview is touched below, because setTitleMsg is what creates that
		// view; calling setText first would hit a null field.
		setTitleMsg();

		rl_yingpick = (RelativeLayout) view.findViewById(R.id.rl_yingpick);
		rl_changpick = (RelativeLayout) view.findViewById(R.id.rl_changpick);
		rl_jingpick = (RelativeLayout) view.findViewById(R.id.rl_jingpick);

		iv_dingzhi = (ImageView) view.findViewById(R.id.iv_dingzhi);

		String myCity = LandeTecApplication.application.getMyCity();
		// A null or empty city from the application becomes an empty string, so setText always
		// gets a non-null value.
		if (TextUtils.isEmpty(myCity)) {
			myCity = "";
		}
		city_textview.setText(myCity);

		if (cityBean != null) {
			List<HomeCityBean> allCity = cityBean.allCity;
			// Scans every entry without breaking out early. If several entries share the area
			// name, the last match wins both for homeCityBean and for the saved "location" JSON.
			// For example, with entries A, B, C and myCity equal to B's area_name, only B is
			// stored.
			for (int i = 0; i < allCity.size(); i++) {
				HomeCityBean CityBean = allCity.get(i);
				if (myCity != null && myCity.equals(CityBean.area_name)) {
					homeCityBean = CityBean;
					SPUtils.saveString(getActivity(), "location",
							gson.toJson(CityBean));
				}
			}
		}

	}

	/**
	 * Gives the middle of the title bar a background image and inflates a separate text view into
	 * its left slot. This inflated view is the city_textview that onViewCreated fills and
	 * setClickLister wires. Calling the method twice would add a second text view and repoint the
	 * field.
	 */
	protected void setTitleMsg() {
		fl_navi_mid.setBackgroundResource(R.drawable.bg_landetec);
		city_textview = (TextView) View.inflate(getActivity(),
				R.layout.title_textview, null);
		fl_navi_left.addView(city_textview);
	}

	/**
	 * Attaches a listener to each tile and to the city label. Every view it touches is assigned in
	 * onViewCreated, so it relies on that method having run first.
	 */
	@Override
	public void setClickLister() {
		city_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no cached list there is nothing to choose from, so the tap does nothing.
				// Otherwise the chooser opens with request code 1, the code that onActivityResult
				// checks.
				if (cityBean != null) {
					Intent intent = new Intent();
					intent.putExtra("cityBean", cityBean);
					intent.setClass(getActivity(), ChooseAddressActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});

		// 赢选
		rl_yingpick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AttractionsLinActivity.class);
				// The 赢选, 畅选 and ll_qianzheng tiles share AttractionsLinActivity and differ only
				// in the "who" string: "2" here, then "3" and "4".
				intent.putExtra("who", "2");
				startActivity(intent);
			}
		});

		// 畅选
		rl_changpick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AttractionsLinActivity.class);
				intent.putExtra("who", "3");
				startActivity(intent);
			}
		});

		iv_pinzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), PinZhitActivity.class);
				// The homeCity extra is attached only when a city is known; the activity opens
				// either way.
				if (homeCityBean != null) {
					intent.putExtra("homeCity", homeCityBean);
				}
				startActivity(intent);
			}
		});

		iv_student.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						ChunStudentActivity.class);

				// Both branches start the same intent and differ only in whether the homeCity
				// extra was added, which matches the iv_pinzhi tile's behaviour.
				if (homeCityBean != null) {
					intent.putExtra("homeCity", homeCityBean);
					startActivity(intent);
				} else {
					startActivity(intent);
				}
			}
		});
		iv_free.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getActivity(), FreeActivity.class);

				if (homeCityBean != null) {
					intent.putExtra("homeCity", homeCityBean);
					startActivity(intent);
				} else {
					startActivity(intent);
				}
			}
		});

		ll_qianzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						AttractionsLinActivity.class);
				intent.putExtra("who", "4");
				startActivity(intent);
			}
		});

		ll_jipiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), PlaneActivity.class));
			}
		});
		ll_huochepiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), TrainActivity.class));
			}
		});

		ll_qichepiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), CarActivity.class));
			}
		});

		ll_jiudian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), HotelActivity.class));
			}
		});

		// 私人订制
		iv_dingzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the login flag from preferences and treats a missing flag as logged out;
				// logged-in users go straight to CashloansActivity.
				if (SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {

					startActivity(new Intent(getActivity(),
							CashloansActivity.class));
				} else {
					String title = "提示\n您还未登录,确定去登录吗?";
					// For logged-out users a two-button prompt is shown. Only the second button
					// gets a listener here: it closes dialog 10001 and opens LoginActivity rather
					// than CashloansActivity.
					DialogUtil.showForTwoButton(getActivity(), title, "取消",
							"确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									DialogUtil
											.dismissDialog(10001);
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
								}
							});

				}

			}
		});

		// 经选
		rl_jingpick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),
						AttractionsActivity.class));
			}
		});

	}

	@Override
	public void loadData(Map<String, String> params, String tag) {
		// Only the ALL_CITY_COE tag starts a request, through ActivityRequest.getCityList; a null
		// tag or any other tag is ignored.
		if (tag != null && RequestTag.ALL_CITY_COE.equals(tag)) {
			ActivityRequest.getCityList(params, tag);
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		// Repeated on every resume, so this fragment is registered again as the IHttpCall whenever
		// it returns to the foreground.
		BaseRequest.setIcall(this);
	}

	@Override
	public void onResponse(MessageBean bean) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only a RESULT_OK reply to request code 1, the chooser request. The label then
		// shows the returned "name" extra, and homeCityBean becomes the returned "cityBean", which
		// the three homeCity tiles forward. The same key was sent out holding an AllCityBean but
		// is read back as a HomeCityBean.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			city_textview.setText(data.getStringExtra("name"));

			homeCityBean = (HomeCityBean) data.getSerializableExtra("cityBean");
		}
	}
}
