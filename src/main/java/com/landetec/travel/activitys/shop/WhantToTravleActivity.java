/*
 * Lets the user pick a domestic or overseas travel city from a list the server supplies. The
 * screen offers tab-like toggles and a keyword search, and tapping a city opens the search results
 * screen for it. The launch extra "index" (1 for 国内游, 2 for 国外游) picks the starting tab and is
 * sent as the "place_type" request parameter. Every list fetch goes through loadData with the
 * "get_morecity" tag and comes back asynchronously in onResponse. Results are cached per tab in
 * guonei_citys and guowai_citys, so switching back to a tab that has already loaded reuses its
 * list without another request.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.CityAdapter;
import com.landetec.travel.bean.PlaceCity;
import com.landetec.travel.request.shop.ShopRequest;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class WhantToTravleActivity extends BaseActivity implements View.OnClickListener, IHttpCall {

	/** 标题布局 */
	private View title_bar;

	/** 左部分 */
	private FrameLayout fl_navi_left;

	/** 中间位置 */
	private TextView fl_navi_mid;

	/** 左边 */
	private View img_left;
	/** 占位符 */
	private RelativeLayout rl_search;
	/** 左边查询 */
	private RelativeLayout rl_guoneiyou;
	/**
	 * Marker beside the domestic tab, visible only while that tab is active.
	 */
	private ImageView iv_guonei_left;
	/** 右边查询 */
	private RelativeLayout rl_guowaiyou;
	/**
	 * Marker beside the overseas tab, the counterpart of iv_guonei_left.
	 */
	private ImageView iv_guowaileft;
	/** 国内城市 */
	private TextView tv_contary;
	/** 国外 */
	private TextView tv_guowai;
	/** 联系城市的适配器 */
	private CityAdapter adapter;
	/** 城市 */
	private ListView ml_citys;
	/** 国内 */
	private List<PlaceCity> guonei_citys;
	/** 国外 */
	private List<PlaceCity> guowai_citys;
	/** 显示文字 */
	private TextView tv_whatser;
	/** 查询 */
	private EditText et_search;
	/** 上一级分发来的搜索类型 */
	private Intent intent;
	/** 类型 */
	private int index;

	/**
	 * Reads the tab index before any view is built, because finView and setTitleMsg branch on it.
	 * A missing extra gives 0, which highlights neither tab and sends place_type "0".
	 */
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		intent = this.getIntent();
		index = intent.getIntExtra("index", 0);

		return inflater.inflate(R.layout.activity_whatahere, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);

		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);

		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		rl_search = (RelativeLayout) this.findViewById(R.id.rl_search);
		rl_guoneiyou = (RelativeLayout) this.findViewById(R.id.rl_guoneiyou);
		iv_guonei_left = (ImageView) this.findViewById(R.id.iv_guonei_left);

		rl_guowaiyou = (RelativeLayout) this.findViewById(R.id.rl_guowaiyou);
		iv_guowaileft = (ImageView) this.findViewById(R.id.iv_guowaileft);

		tv_contary = (TextView) this.findViewById(R.id.tv_contary);
		tv_guowai = (TextView) this.findViewById(R.id.tv_guowai);

		ml_citys = (ListView) this.findViewById(R.id.ml_citys);

		tv_whatser = (TextView) this.findViewById(R.id.tv_whatser);
		et_search = (EditText) this.findViewById(R.id.et_search);

		adapter = new CityAdapter(this);
		ml_citys.setAdapter(adapter);
		// 全局初始化，国内和国外
		if (index == 1) {
			tv_contary.setTextColor(this.getResources().getColor(R.color.title_red));
			tv_guowai.setTextColor(this.getResources().getColor(R.color.color_xuan_hui));
			iv_guonei_left.setVisibility(View.VISIBLE);
			iv_guowaileft.setVisibility(View.INVISIBLE);
		} else if (index == 2) {
			tv_guowai.setTextColor(this.getResources().getColor(R.color.title_red));
			tv_contary.setTextColor(this.getResources().getColor(R.color.color_xuan_hui));
			iv_guonei_left.setVisibility(View.INVISIBLE);
			iv_guowaileft.setVisibility(View.VISIBLE);

		}
		// Initial fetch for the starting tab; for example, index 2 sends {place_type: "2"}. The
		// loading dialog opened in loadData is dismissed only when onResponse receives a non-null
		// bean.
		HashMap<String, String> has_ = new HashMap<String, String>();
		has_.put("place_type", index + "");

		this.loadData(has_, "get_morecity");
	}

	/**
	 * Creates img_left, which setListener later gives a finish listener, so this must run before
	 * setListener.
	 */
	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		if (index == 1) {
			fl_navi_mid.setText("国内游");
		} else if (index == 2) {
			fl_navi_mid.setText("国外游");
		}

	}

	@Override
	protected void setListener() {
		ml_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the cached list of the active tab, which is the list last
				// handed to the adapter by onClick or onResponse.
				if (index == 1) {
					PlaceCity placeCity = guonei_citys.get(position);
					if (placeCity != null) {
						// Clears every flag first so that exactly one city ends up selected, and
						// the adapter is refreshed before the results screen opens with that
						// PlaceCity.
						for (int i = 0; i < guonei_citys.size(); i++) {
							guonei_citys.get(i).is_select = false;
						}
						placeCity.is_select = true;
						adapter.setDatas(guonei_citys);
						Intent intent = new Intent();
						intent.setClass(WhantToTravleActivity.this, TravleSearchDataActivity.class);
						intent.putExtra("place_city", placeCity);
						startActivity(intent);
					}

				} else if (index == 2) {
					PlaceCity placeCity = guowai_citys.get(position);
					if (placeCity != null) {
						for (int i = 0; i < guowai_citys.size(); i++) {
							guowai_citys.get(i).is_select = false;
						}
						placeCity.is_select = true;
						adapter.setDatas(guowai_citys);
						Intent intent = new Intent();
						intent.setClass(WhantToTravleActivity.this, TravleSearchDataActivity.class);
						intent.putExtra("place_city", placeCity);
						startActivity(intent);
					}
				}

			}
		});

		tv_whatser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// int_serrch flips to 1 on the first tap, so the swap from label to input field
				// happens only once per screen.
				if (int_serrch == 0) {
					int_serrch = 1;
					tv_whatser.setVisibility(View.GONE);
					et_search.setVisibility(View.VISIBLE);
					et_search.requestFocus();
				}
			}
		});

		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WhantToTravleActivity.this.finish();
			}
		});
		rl_guoneiyou.setOnClickListener(this);
		rl_guowaiyou.setOnClickListener(this);

		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter runs a search and is consumed; the key-down and all
				// other keys fall through to the EditText.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					validateSN(et_search.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 搜索被点击了
	 */
	protected void validateSN(final String keyword) {
		// An empty keyword shows a toast and sends nothing. Whitespace-only text is not trimmed
		// and is sent as typed.
		if ("".equals(keyword)) {
			ToastUtil.showToast(WhantToTravleActivity.this, "请输入搜索内容");
			return;
		}
		InputMethodManager imm = (InputMethodManager) WhantToTravleActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);

		// toggleSoftInput flips the keyboard's visibility, and only while an input method is
		// active.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
		// The search uses the same tag as a plain fetch, so onResponse replaces the active tab's
		// cached list with the matching cities.
		HashMap<String, String> maps_ = new HashMap<String, String>();
		maps_.put("kd", keyword);
		maps_.put("place_type", index + "");
		this.loadData(maps_, "get_morecity");
	}

	/** 搜索的类型 */
	int int_serrch = 0;

	/**
	 * Only the "get_morecity" tag does anything; a null or any other tag is ignored and no dialog
	 * is shown.
	 */
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			if ("get_morecity".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				ShopRequest.getMoreCitys(params, tag);
			}
		}

	}

	/**
	 * Tapping the tab that is already active returns at once. Otherwise the tab colors and markers
	 * swap, and the list comes from the cache, or from a new request when that tab has not loaded
	 * yet.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_guoneiyou:
			if (index == 1) {
				return;
			} else {
				index = 1;
				tv_contary.setTextColor(this.getResources().getColor(R.color.title_red));
				tv_guowai.setTextColor(this.getResources().getColor(R.color.color_xuan_hui));
				iv_guonei_left.setVisibility(View.VISIBLE);
				iv_guowaileft.setVisibility(View.INVISIBLE);
				if (guonei_citys != null) {
					adapter.setDatas(guonei_citys);
				} else {
					HashMap<String, String> has_ = new HashMap<String, String>();
					has_.put("place_type", index + "");
					this.loadData(has_, "get_morecity");
				}
			}
			break;
		case R.id.rl_guowaiyou:
			if (index == 2) {
				return;
			} else {
				index = 2;
				tv_guowai.setTextColor(this.getResources().getColor(R.color.title_red));
				tv_contary.setTextColor(this.getResources().getColor(R.color.color_xuan_hui));
				iv_guonei_left.setVisibility(View.INVISIBLE);
				iv_guowaileft.setVisibility(View.VISIBLE);
				if (guowai_citys != null) {
					adapter.setDatas(guowai_citys);
				} else {
					HashMap<String, String> has_ = new HashMap<String, String>();
					has_.put("place_type", index + "");
					this.loadData(has_, "get_morecity");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The list is stored under whichever tab index holds when the response arrives, and its first
	 * city is preselected. A null list shows a "no data" toast and leaves the adapter unchanged.
	 * With index 0 the response is dropped.
	 */
	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			DialogUtil.dismissLoadDialog();
			if ("get_morecity".equals(bean.tag)) {
				if (index == 1) {
					guonei_citys = (List<PlaceCity>) bean.obj;
					if (guonei_citys != null) {
						if (guonei_citys.size() > 0) {
							guonei_citys.get(0).is_select = true;
						}
						adapter.setDatas(guonei_citys);
					} else {
						ToastUtil.showToast(this, "没有数据");
					}
				} else if (index == 2) {
					guowai_citys = (List<PlaceCity>) bean.obj;
					if (guowai_citys != null) {
						if (guowai_citys.size() > 0) {
							guowai_citys.get(0).is_select = true;
						}
						adapter.setDatas(guowai_citys);
					} else {
						ToastUtil.showToast(this, "没有数据");
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the request callback again on every resume, so onResponse
		// receives results after the screen returns to the foreground.
		BaseRequest.setIcall(this);
	}
}
