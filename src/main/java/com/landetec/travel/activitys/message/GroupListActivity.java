/*
 * Shows the members of a chat group whose id arrives as the "mTargetId" intent extra. finView
 * binds the list to an adapter built over the shared lists field, shows a loading dialog and posts
 * a Volley request. The raw response is forwarded to handler, which parses it with Gson, refills
 * lists in place and refreshes the adapter. Typing in the search box narrows the rows by nickname
 * through filterData, and tapping a row opens OthersActivity for that member. setTitleMsg and
 * setListener use title bar views found in finView, so they rely on finView having run first.
 */
package com.landetec.travel.activitys.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.OthersActivity;
import com.landetec.travel.adapters.GroupListAdapter;
import com.landetec.travel.bean.GroupListBean;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.view.MyListview;
import com.cyleza.views.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.ZrcListView;

/**
 * 功能：群成员
 */


@SuppressWarnings("ALL")
@SuppressLint({"InflateParams", "HandlerLeak"})
public class GroupListActivity extends BaseActivity {

	// title_bar部分
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private View title_bar;

	// Group id read in onCreateView and sent as the groupId form field; it is null when the extra
	// is missing.
	private String mTargetId;
	private ClearEditText edt_friends_froup;
	private MyListview lv_group;
	private GroupListAdapter adapter;
	// Full member list from the last successful response. It is handed to the adapter's
	// constructor, and handler clears and refills this same object before notifying.
	private List<GroupListBean.Data> lists = new ArrayList<>();

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		mTargetId = getIntent().getStringExtra("mTargetId");
		return inflater.inflate(R.layout.activity_group_list, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		edt_friends_froup = (ClearEditText) findViewById(R.id.edt_friends_froup);
		lv_group = (MyListview) findViewById(R.id.lv_group);
		lv_group.setMsg(this);
		adapter = new GroupListAdapter(this, lists);
		lv_group.setAdapter(adapter);

		// Either handler, on a response, or the error listener, on a failure, dismisses this
		// dialog.
		DialogUtil.showLoadDialog(this);
		getGroupList(mTargetId);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("群成员");
	}


	// Dismisses the dialog and parses the JSON into GroupListBean. Malformed JSON shows a failure
	// toast. Code "0" replaces lists with the returned data. Any other code shows a "no members"
	// toast.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.dismissLoadDialog();
			Gson gson = new Gson();
			Log.e("列表 ---", msg.obj.toString());
			GroupListBean listBean;
			try {
				listBean = gson.fromJson(msg.obj.toString(), GroupListBean.class);
			} catch (JsonSyntaxException e) {
				ToastUtil.showToast(GroupListActivity.this, "获取数据失败");
				return;
			}
			if ("0".equals(listBean.code)) {
				lists.clear();
				lists.addAll(listBean.data);
				// lists has already been cleared here, so an empty result leaves it empty and only
				// the toast is shown.
				if (lists.size() != 0) {
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(GroupListActivity.this, "没有成员");
				}
			} else {
				ToastUtil.showToast(GroupListActivity.this, "没有成员");
			}

		}
	};


	// Posts the group id to GET_GROUP_LIST on the queue from BaseRequest. The success listener
	// passes the raw body to handler unparsed, so parsing and list updates all happen in
	// handleMessage.
	private void getGroupList(final String mTargetId) {
		RequestQueue requestQueue = BaseRequest.getQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				RequestUrl.GET_GROUP_LIST,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message msg = handler.obtainMessage();
						msg.obj = response;
						handler.sendMessage(msg);

					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissLoadDialog();
						ToastUtil.showToast(GroupListActivity.this, "获取数据失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("groupId", mTargetId);
				return maps;
			}
		};
		requestQueue.add(stringRequest);
	}

	// Unused here; this screen fetches through getGroupList instead.
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lv_group.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent = new Intent(GroupListActivity.this, OthersActivity.class);
				intent.putExtra("userId", ((GroupListBean.Data) adapter.getItem(position)).user_id);
				startActivity(intent);
			}
		});

		edt_friends_froup.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke; exceptions are caught and printed so filtering cannot
				// break text input.
				try {
					filterData(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	// Empty text restores the full list. Otherwise it keeps members whose nickname contains the
	// text as a case-sensitive substring. Example: with nicknames "Amy", "Tom" and "Tammy", typing
	// "my" keeps Amy and Tammy, and typing "T" keeps Tom and Tammy.
	private void filterData(String filterStr) throws Exception {
		List<GroupListBean.Data> filterDateList = new ArrayList<GroupListBean.Data>();

		if (TextUtils.isEmpty(filterStr)) {
			// This passes lists itself rather than a new list, so the adapter receives the same
			// object that handler refills.
			filterDateList = lists;
		} else {
			filterDateList.clear();
			for (GroupListBean.Data sortModel : lists) {
				String uname = sortModel.nickname;
				if (uname.contains(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		adapter.updateListView(filterDateList);
	}
}
