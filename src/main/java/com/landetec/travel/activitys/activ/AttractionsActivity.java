/*
 * Shows a paged, pull-to-refresh list of attractions from two sources picked by a radio group, and
 * opens AttractionsDetailActivity for a tapped row. Search, city choice, refresh, load-more and
 * source switching each build a parameter map and pass it to loadData under one of two tags.
 * onResponse, registered through BaseRequest.setIcall in onResume, parses the reply for its tag,
 * appends rows not already in listSave, gives the list to the adapter, updates the list's refresh
 * and load-more state, and then dismisses load dialog 1003. page, listSave, isLandetecOrOther,
 * city_id and otherKeyword are shared state that each new query resets before it sends its
 * request.
 */
package com.landetec.travel.activitys.activ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.ChooseAddressActivity;
import com.landetec.travel.adapters.AttractionsListViewAdapter;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.request.XMLOperation;
import com.landetec.travel.request.activity.AttractionsActivityRequest;
import com.landetec.travel.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.ZrcListView;

/**
 * 景点界面
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class AttractionsActivity extends BaseActivity implements IHttpCall,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	// Attraction list with two sources. The own source (get_attractions_list) is a JSON request
	// paged by page, kd and city_id. The other source (get_tcly_attractions_list) is an XML
	// request keyed by the keyword of its page-1 request (the search text or the title's city).
	private RadioGroup rgBody;// 两个选择按钮
	private TextView tvCity_Name;// 城市名
	private boolean isLandetecOrOther = true;// true为美梵,false为其他
	private LinearLayout llBack;// 返回
	private MyListview lvBody;// 景点列表
	private AttractionsListViewAdapter lvadapter;
	// Only loadMore increments it, and every new query sets it back to 1. onResponse compares it
	// with totalPage for the own source.
	private int page = 1;// 默认显示第几页
	private Intent intent;// 意图
	private List<Map<String, Object>> listSave = new ArrayList<Map<String, Object>>();// 美梵
																						// 数据
	private String imgbaseURL = "";// 他人景点图片
	// Saved by loadData from each page-1 request of the other source and reused by loadMore, so
	// later pages keep the same keyword even if the search box changes.
	private String otherKeyword = "";// 其他景点当前关键字
	private EditText etSearch;// 搜索景点
	// Replaced by the id returned from ChooseAddressActivity. It is sent with own-source queries
	// and passed to the detail screen.
	private String city_id = "110100";// 城市ID

	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_attractions, null);
	}

	@Override
	protected void setTitleMsg() {
		tvCity_Name.setText("北京");
		otherPicket();
	}

	@Override
	protected void finView() {
		// Load dialog id 1003 is the one dismissed at the end of onResponse.
		DialogUtil.showLoadDialog(this, 1003, false);
		rgBody = (RadioGroup) findViewById(R.id.activity_attractions_rgbody);
		tvCity_Name = (TextView) findViewById(R.id.activity_attractions_titlecity);
		llBack = (LinearLayout) findViewById(R.id.activity_attractions_llback);
		lvBody = (MyListview) findViewById(R.id.activity_attractions_include_lvbody);
		etSearch = (EditText) findViewById(R.id.activity_attractions_include_etsearch);
		// Gives the keyboard a search key, whose action onEditorAction below listens for.
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		lvadapter = new AttractionsListViewAdapter(this);
		lvBody.setAdapter(lvadapter);
		lvBody.setMsg(this);
		lvBody.startLoadMore();
	}

	@Override
	protected void setListener() {
		llBack.setOnClickListener(this);
		rgBody.setOnCheckedChangeListener(this);
		tvCity_Name.setOnClickListener(this);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);

					}
					if (isLandetecOrOther) {
						DialogUtil.showLoadDialog(AttractionsActivity.this,
								1003, false);
						// A fresh list and adapter drop the rows of the previous query before page
						// 1 of the search is requested.
						listSave = new ArrayList<Map<String, Object>>();
						lvadapter = new AttractionsListViewAdapter(
								AttractionsActivity.this);
						lvBody.setAdapter(lvadapter);
						page = 1;
						HashMap<String, String> map = new HashMap<String, String>();
						// 搜索内容
						map.put("kd", etSearch.getText().toString().trim());
						// 纬度
						map.put("lat", "");
						// 经度
						map.put("lng", "");
						map.put("page", page + "");
						map.put("city_id", city_id + "");
						loadData(map, "get_attractions_list");
					} else {
						DialogUtil.showLoadDialog(AttractionsActivity.this,
								1003, false);
						listSave = new ArrayList<Map<String, Object>>();
						lvadapter = new AttractionsListViewAdapter(
								AttractionsActivity.this);
						lvBody.setAdapter(lvadapter);
						page = 1;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("page", "1");
						map.put("keyword", etSearch.getText().toString().trim());
						loadData(map, "get_tcly_attractions_list");
					}
					result = true;
				}
				return result;
			}
		});
		lvBody.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// Row maps differ by source: own rows carry "id", other rows carry "sceneryId",
				// and either one is sent as Attraction_id.
				Map<String, Object> listBean = (Map<String, Object>) lvadapter
						.getItem(position);
				if (isLandetecOrOther) {
					intent = new Intent(AttractionsActivity.this,
							AttractionsDetailActivity.class);
					intent.putExtra("Attraction_id", listBean.get("id")
							.toString());
					intent.putExtra("who", "true");
					// 城市ID
					intent.putExtra("city_id", city_id);
					startActivity(intent);
				} else {
					Log.i("aaaa", listBean.get("sceneryId").toString() + "/");
					intent = new Intent(AttractionsActivity.this,
							AttractionsDetailActivity.class);
					intent.putExtra("Attraction_id", listBean.get("sceneryId")
							.toString());
					intent.putExtra("who", "false");
					// 城市ID
					intent.putExtra("city_id", city_id);
					startActivity(intent);
				}
			}
		});
		lvBody.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				resresh();
			}
		});
		lvBody.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	protected void resresh() {
		// Own source: the search box is cleared first, so a refresh reloads the whole city. Other
		// source: the title's city name is used as the keyword, not the search text.
		page = 1;
		listSave = new ArrayList<Map<String, Object>>();
		// 美梵景点
		try {
			if (isLandetecOrOther) {
				etSearch.setText("");
				HashMap<String, String> map = new HashMap<String, String>();
				// 搜索内容
				map.put("kd", etSearch.getText().toString().trim());
				// 纬度
				map.put("lat", "");
				// 经度
				map.put("lng", "");
				map.put("city_id", city_id);
				map.put("page", "" + page);
				loadData(map, "get_attractions_list");
			} else {// 其他景点
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("page", "1");
				map.put("keyword", tvCity_Name.getText().toString().trim());
				loadData(map, "get_tcly_attractions_list");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 上拉加载
	 */
	protected void loadMore() {
		try {
			// page is advanced before the request, so the own source asks for the next page with
			// the current search text. The other source reuses otherKeyword.
			page = page + 1;
			// 美梵景点
			if (isLandetecOrOther) {
				HashMap<String, String> map = new HashMap<String, String>();
				// 搜索内容
				map.put("kd", etSearch.getText().toString().trim());
				// 纬度
				map.put("lat", "");
				// 经度
				map.put("lng", "");
				map.put("city_id", city_id);
				map.put("page", page + "");
				loadData(map, "get_attractions_list");
			} else {// 其他景点
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("page", page + "");
				map.put("keyword", otherKeyword);
				loadData(map, "get_tcly_attractions_list");
			}
		} catch (Exception e) {
		} finally {
			// Runs even when building the request throws, so the list view is told to redraw.
			lvadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_attractions_llback:
			finish();
			break;
		case R.id.activity_attractions_titlecity:
			Intent intent = new Intent();
			intent.setClass(this, ChooseAddressActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in onClick; a cancelled choice
		// (not RESULT_OK) changes nothing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Log.i("aaaa", "城市ID:" + data.getStringExtra("id"));
			DialogUtil.showLoadDialog(this, 1003, false);
			tvCity_Name.setText(data.getStringExtra("name"));
			listSave = new ArrayList<Map<String, Object>>();
			lvadapter = new AttractionsListViewAdapter(AttractionsActivity.this);
			lvBody.setAdapter(lvadapter);
			// Stored before the request so later refreshes, load-mores and detail launches use the
			// new city.
			city_id = data.getStringExtra("id");
			page = 1;
			if (isLandetecOrOther) {
				HashMap<String, String> map = new HashMap<String, String>();
				// 搜索内容
				map.put("kd", "");
				map.put("city_id", data.getStringExtra("id"));
				// 纬度
				map.put("lat", "");
				// 经度
				map.put("lng", "");
				map.put("page", page + "");
				loadData(map, "get_attractions_list");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("page", "1");
				map.put("keyword", data.getStringExtra("name"));
				loadData(map, "get_tcly_attractions_list");
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing listSave before either branch keeps rows of the previous source out of the new
		// list.
		listSave = new ArrayList<Map<String, Object>>();
		DialogUtil.showLoadDialog(this, 1003, false);
		if (checkedId == R.id.activity_attractions_rbmeifan) {
			isLandetecOrOther = true;
			listSave = new ArrayList<Map<String, Object>>();
			// Showing an empty list right away clears the old source's rows while page 1 loads.
			lvadapter.setDatas(isLandetecOrOther, listSave, imgbaseURL);
			lvadapter.notifyDataSetChanged();
			page = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			// 搜索内容
			map.put("kd", "");
			// 纬度
			map.put("lat", "");
			// 经度
			map.put("lng", "");
			// 城市ID
			map.put("city_id", city_id);
			map.put("page", page + "");
			loadData(map, "get_attractions_list");
		} else if (checkedId == R.id.activity_attractions_rbother) {
			otherPicket();
		}
	}

	// Switches to the other source and asks for page 1 by the title's city name.
	private void otherPicket() {
		isLandetecOrOther = false;
		page = 1;

		listSave = new ArrayList<Map<String, Object>>();
		lvadapter.setDatas(isLandetecOrOther, listSave, imgbaseURL);
		lvadapter.notifyDataSetChanged();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("keyword", tvCity_Name.getText().toString().trim());
		loadData(map, "get_tcly_attractions_list");
	}

	@Override
	protected void loadData(HashMap<String, String> param, String tag) {
		if (tag != null) {
			if ("get_attractions_list".equals(tag)) {
				// A new query starts on page 1 and drops the list replies still on their way, so
				// the rows of an earlier city or keyword never join the new list.
				if ("1".equals(param.get("page"))) {
					BaseRequest.getQueue().cancelAll(tag);
				}
				AttractionsActivityRequest.getAttractionList(param, tag);
			} else if ("get_tcly_attractions_list".equals(tag)) {
				// Only a page-1 request sets the keyword; load-more requests already carry it and
				// leave it unchanged.
				if ("1".equals(param.get("page"))) {
					otherKeyword = param.get("keyword");
				}
				// The other source is queried with an XML body built from the parameter map.
				String date = XMLOperation.UPAttractionListXML(param);
				AttractionsActivityRequest.getTCLYAttractionList(
						RequestUrl.GET_TCLY_ATTRACTIONS_LIST_URL, date, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean t) {
		try {
			if (t != null) {
				if ("get_attractions_list".equals(t.tag)) {
					// Own-source reply: a JSON object whose listData holds the rows and totalPage
					// the page count.
					List<Map<String, Object>> list = JsonUtils.getList(JsonUtils
							.getMap((String) t.obj).get("listData").toString());
					String totalPage = JsonUtils.getMap((String) t.obj)
							.get("totalPage").toString();
					// A totalPage of 0 means no results, so refresh fails with an empty message
					// and load-more stops.
					if (Integer.valueOf(totalPage) != 0) {
						// Rows are accepted only while page has not passed totalPage. For example,
						// with totalPage "3", page 4 takes the failure branch and load-more stops.
						if (list != null && list.size() != 0
								&& Integer.valueOf(totalPage) >= page) {
							if (list != null && list.size() != 0) {
								lvBody.setVisibility(View.VISIBLE);
								for (int i = 0; i < list.size(); i++) {
									// contains compares the maps by their content, so a row
									// received twice is added only once.
									if (!listSave.contains(list.get(i))) {
										listSave.add(list.get(i));
									}
								}
							}
							lvadapter.setDatas(isLandetecOrOther, listSave, imgbaseURL);
							lvBody.setRefreshSuccess("加载成功");
							lvBody.setLoadMoreSuccess();
							lvBody.startLoadMore();
						} else {
							lvBody.setRefreshFail("加载失败");
							lvBody.stopLoadMore();
						}
					} else {
						lvBody.setRefreshFail("");
						lvBody.stopLoadMore();
					}
				} else if ("get_tcly_attractions_list".equals(t.tag)) {
					// Other-source reply: a map whose "response" holds a header and a body; rows
					// are read only when header.rspCode is "0000", from body.sceneryList, which
					// also carries imgbaseURL.
					Map<String, Object> map1 = (Map<String, Object>) t.obj;
					if (map1 != null && map1.get("response") != null) {
						Map<String, Object> map2 = JsonUtils.getMap(map1.get(
								"response").toString());
						if (map2.get("header") != null) {
							Map<String, Object> map3 = JsonUtils
									.getMap(map2.get("header").toString());
							if (map3 != null) {
								if (map3.get("rspCode").toString()
										.equals("0000")) {
									Map<String, Object> map4 = JsonUtils
											.getMap(map2.get("body").toString());
									if (map4.get("sceneryList") != null) {
										Map<String, Object> map5 = JsonUtils
												.getMap(map4.get("sceneryList")
														.toString());
										if (map5 != null) {
											imgbaseURL = map5.get("imgbaseURL")
													.toString();
											List<Map<String, Object>> list = JsonUtils
													.getList(map5.get("scenery")
															.toString());
											if (list != null && list.size() != 0) {
												lvBody.setVisibility(View.VISIBLE);
												for (int i = 0; i < list.size(); i++) {
													if (!listSave.contains(list
															.get(i))) {
														listSave.add(list.get(i));
													}
												}
											}
											// The list reaches the adapter through myHandler, so
											// setDatas runs in a later message on the looper the
											// handler was created on.
											Message m = myHandler.obtainMessage();
											m.obj = listSave;
											myHandler.sendMessage(m);
											lvBody.setRefreshSuccess("加载成功");
											// An empty page still counts as a successful refresh
											// but ends load-more.
											if (list != null && list.size() != 0) {
												lvBody.setLoadMoreSuccess();
												lvBody.startLoadMore();
											} else {
												lvBody.stopLoadMore();
											}
										} else {
											lvBody.setRefreshFail("加载失败");
											lvBody.stopLoadMore();
										}
									}
								} else {
									// Any other rspCode is only logged, and the current list is
									// left as it was.
									Log.i("aaaa", map3.get("rspDesc")
											.toString());
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Dismissed after every response, including ones whose parsing threw inside the first try.
		try {
			DialogUtil.dismissDialog(1003);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		lvBody.setRefreshSuccess();
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lvadapter.setDatas(isLandetecOrOther,
					(List<Map<String, Object>>) msg.obj, imgbaseURL);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground registers this activity with BaseRequest as the receiver
		// of onResponse.
		BaseRequest.setIcall(this);
	}

}
