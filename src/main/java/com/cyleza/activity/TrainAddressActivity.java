/*
 * Lets the user pick a train station and returns its name and code to the caller as an activity
 * result. On creation it POSTs to the station endpoint with Volley behind a blocking progress
 * dialog. It turns each entry of the response's stations object into a TrainAddressBean tagged
 * with an initial letter, then messages the handler, which sorts the list with PinyinComparator
 * and installs a new adapter. Once the adapter exists, the side bar jumps to letter sections and
 * the filter box narrows the list by name substring or spelling prefix. Until then adapter is
 * null, and the listeners that use it catch the resulting exception.
 */
package com.cyleza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;
import com.cyleza.adapter.TrainAddressAdapter;
import com.cyleza.bean.TrainAddressBean;
import com.cyleza.utils.CharacterParser;
import com.cyleza.utils.PinyinComparator;
import com.cyleza.views.ClearEditText;
import com.cyleza.views.SideBar;
import com.cyleza.views.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TrainAddressActivity extends Activity implements OnClickListener,OnItemClickListener {
	
	private Toast toast;
	private Intent intent;
	private TrainAddressAdapter adapter;
	
	private TextView tv_train_stop;
	private TextView dialog;
	private ImageView iv_finish;
	private ListView lv_train_addss;
	/**
	 * Full station list, filled by the response listener. filterData reads it and, on empty input,
	 * hands this same list to the adapter.
	 */
	private List<TrainAddressBean> lists=new ArrayList<TrainAddressBean>();
	private TrainAddressBean bean;
	private SideBar sideBar;
	private ClearEditText mClearEditText;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	
	private AlertDialog mLoadDialog;
	/**
	 * Last response body, result code and error desc, written by the response listener.
	 */
	String json;
	int code;
	String msgInfo;
	/**
	 * Built during field initialisation on the UI thread, so handleMessage runs there, and sorting
	 * and setAdapter happen on that thread. Each message replaces any earlier adapter with a new
	 * one.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (lists.size() != 0) {
				Collections.sort(lists, pinyinComparator);
			}
			adapter=new TrainAddressAdapter(TrainAddressActivity.this, lists);
			lv_train_addss.setAdapter(adapter);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_address);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		iv_finish=(ImageView) findViewById(R.id.iv_finish);
		tv_train_stop=(TextView) findViewById(R.id.tv_train_stop);
		lv_train_addss=(ListView) findViewById(R.id.lv_train_addss);
		intent=getIntent();
		// Type only picks the heading; any other value leaves the layout's text in place.
		String type=intent.getStringExtra("Type");
		if ("S".equals(type)) {
			tv_train_stop.setText("请选择出发地");
		}else if ("A".equals(type)) {
			tv_train_stop.setText("请选择目的地");
		}
		characterParser=CharacterParser.getInstance();
		pinyinComparator=new PinyinComparator();
		sideBar=(SideBar) findViewById(R.id.sidrbar);
		dialog=(TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
				
				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					try {
						// getPositionForSection returns the first row under that letter. A result
						// of -1 means no station has that letter, so the list does not move.
						int position = adapter.getPositionForSection(s.charAt(0));
						if(position != -1){
							lv_train_addss.setSelection(position);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		mClearEditText=(ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Before the list loads, adapter is null and filterData throws. The exception is
				// caught and printed, so typing early has no visible effect.
				try {
					//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
					filterData(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	private void setListener() {
		iv_finish.setOnClickListener(this);
		lv_train_addss.setOnItemClickListener(this);
	}
	@SuppressLint("DefaultLocale")
	private void initData() {
		// The dialog cannot be cancelled by the user; only closeProgressDialog, called from the
		// response or error listener, removes it.
		showProgressDialog();
		final String url=RequestUrl.getTrainStop;
		final RequestQueue mQueue=BaseRequest.getQueue();
		StringRequest request=new StringRequest(StringRequest.Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("火车票  ", response);
				json=response;
				try {
					JSONObject object=new JSONObject(json);
					// Only code 0 counts as success. Any other value shows the response's desc
					// text as a toast.
					code=object.getInt("code");
					if (code==0) {
						// Cleared first so that a repeated response does not duplicate stations.
						lists.clear();
						JSONObject data=object.getJSONObject("data");
						Log.e("data", data.toString());
						JSONObject stations=data.getJSONObject("stations");
						Log.e("stations", stations.toString());
						// Each key is a station name whose value holds hot, priority, match and
						// stationCode. A missing field throws, and the catch closes the dialog
						// without a message and without binding any list.
						Iterator<?> i=stations.keys();
						while (i.hasNext()) {
							String stationName=i.next().toString();
							JSONObject station=stations.getJSONObject(stationName);
							String hot=station.getString("hot");
							String priority=station.getString("priority");
							String match= station.getString("match");
							String stationCode=station.getString("stationCode");
							bean=new TrainAddressBean();
							bean.setStationName(stationName);
							bean.setHot(hot);
							bean.setPriority(priority);
							bean.setMatch(match);
							bean.setStationCode(stationCode);
							// The initial is the upper-cased first letter of CharacterParser's
							// spelling. Anything outside A to Z is grouped under #, for example a
							// name whose spelling starts with a digit.
							String single=CharacterParser.converterToFirstSpell(stationName).substring(0, 1).toUpperCase();
							if (single.matches("[A-Z]")) {
								bean.setLetters(single.toUpperCase());
							}
							else {
								bean.setLetters("#");
							}
							lists.add(bean);
						}
						//lists即为数据源，填充到ListView列表，可以用adapter适配器来适配，也可以自己布局
						Message msg=handler.obtainMessage();
						handler.sendMessage(msg);
					} else {
						closeProgressDialog();
						msgInfo=object.getString("desc");
						Log.e("msgInfo", msgInfo);
						toast=Toast.makeText(TrainAddressActivity.this, msgInfo, Toast.LENGTH_SHORT);
						toast.setGravity(	Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (Exception e) {
					closeProgressDialog();
				}finally{
					// closeProgressDialog checks isShowing, so repeated calls from the catch and
					// finally blocks are harmless. On success the dialog closes before the handler
					// binds the list.
					closeProgressDialog();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeProgressDialog();
				toast=Toast.makeText(TrainAddressActivity.this, "网络错误，请检查您的网络", Toast.LENGTH_SHORT);
				toast.setGravity(	Gravity.CENTER, 0, 0);
				toast.show();
			}
			
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("", "");
				return map;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				// Declares the form-encoded body that Volley builds from getParams.
				map.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				return map;
			}
		};
		//设置请求超时时间：5秒，最多重试5次
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));
		mQueue.add(request);
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 */
	private void filterData(String filterStr) throws Exception {
		List<TrainAddressBean> filterDateList = new ArrayList<TrainAddressBean>();
		// Empty input reuses lists itself, so the sort below reorders the full list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = lists;
		} else {
			filterDateList.clear();
			for (TrainAddressBean sortModel : lists) {
				String name = sortModel.getStationName();
				// A station matches if the input is a substring of its name or a prefix of its
				// getSelling spelling. Both tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Throws if adapter is still null; onTextChanged catches the exception.
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes the adapter's current rows, which may be filtered, so the item is taken
		// from the adapter rather than from lists.
		String selectCity=((TrainAddressBean) adapter.getItem(position)).getStationName();
		String selectSan=((TrainAddressBean) adapter.getItem(position)).getStationCode();
		intent=new Intent();
		intent.putExtra("SelectCity", selectCity);
		intent.putExtra("SelectSan", selectSan);
		// TrainActivity reads SelectCity and SelectSan under request codes 1110 and 1120.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void showProgressDialog()	{
		mLoadDialog=new AlertDialog.Builder(this).create();
		mLoadDialog.setCanceledOnTouchOutside(false);
		// A small spinner alone forms the dialog body.
		View view=new ProgressBar(this,null,android.R.attr.progressBarStyleSmall);
		mLoadDialog.show();
		// Set after show() because the AlertDialog installs its own layout when first shown, which
		// would replace a view set earlier.
		mLoadDialog.setContentView(view);
		Window window=mLoadDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Wrap-content sizing keeps the dialog to the spinner's size, centred by the gravity set
		// above.
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLoadDialog.setCancelable(false);
	}
	private void closeProgressDialog()	{
		// mLoadDialog is null until showProgressDialog runs, and the isShowing check lets callers
		// close the dialog more than once.
		if (null!=mLoadDialog) {
			if (mLoadDialog.isShowing()) {
				mLoadDialog.dismiss();
			}
		}
	}
}
