/*
 * Shows the train timetable for one route and travel date, and lets the user step the date back or
 * forward or pick a new one. initData reads the route, date and high-speed flag from the launching
 * Intent and starts the first query. Every date change updates mYear/mMonth/mDay, rebuilds the
 * yyyyMMdd string and reposts the query through Volley. A successful response refills the shared
 * trains list, and the Handler binds it to the ListView. Tapping a row posts a sticky
 * TrainInfoEvent with that train's data and opens TrainDetialsActivity with its tickets.
 */
package com.cyleza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;
import com.cyleza.adapter.TrainQueryAdapter;
import com.cyleza.bean.TicketBaseBean;
import com.cyleza.bean.TrainQueryBean;
import com.cyleza.eventbus.TrainInfoEvent;
import com.cyleza.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class TrainQueryActivity extends Activity implements OnClickListener, OnItemClickListener{

	private TextView tv_title;
	private ImageView iv_finish;
	private TextView tv_before_day;
	private TextView tv_train_query_time;
	private TextView tv_after_day;
	private ListView lv_train_query;
	private Intent intent;
	/**
	 * Captured once in initData and never refreshed, so "today" and the fallback extras in
	 * onActivityResult both come from the moment the screen opened.
	 */
	private Calendar mCalendar;
	/**
	 * The date currently shown and queried, with the month 1-based.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Today's date with a 1-based month; when the shown date equals it, the previous-day button is
	 * disabled.
	 */
	private int cYear;
	private int cMonth;
	private int cDay;
	
	/**
	 * trainDate and queryKey are taken from the last successful response and passed on in the
	 * TrainInfoEvent.
	 */
	private String trainDate;
	private String fromStation;
	private String fromStationCode;
	private String toStation;
	private String toStationCode;
	private String queryKey;
	/**
	 * The one list the adapter shows; it is cleared and refilled on each success, so ListView
	 * positions index straight into it in onItemClick.
	 */
	private List<TrainQueryBean.Data.Trains> trains = new ArrayList<TrainQueryBean.Data.Trains>();
	
	private TrainQueryAdapter adapter;
	private Resources res;
	
	private String startName;
	private String arrvieName;
	private String pinStart;
	private String pinArrive;
	private String date;
	private String trainClass;
	
	/**
	 * When true, queries send trainClass "GD|C", which the method doc says limits results to
	 * high-speed trains; otherwise an empty class is sent.
	 */
	private boolean isGao;
	
	private Toast toast;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.obj is the trains field itself, so the adapter and onItemClick read the same
			// list.
			List<TrainQueryBean.Data.Trains> mTrains = (List<TrainQueryBean.Data.Trains>) msg.obj;
			adapter = new TrainQueryAdapter(TrainQueryActivity.this, 
					mTrains);
			lv_train_query.setAdapter(adapter);
		}
		
	};
	
	/**
	 * The date from the launching Intent; the date label turns red when the shown date matches it,
	 * and a -1 date from the picker falls back to it.
	 */
	private int deYear;
	private int deMonth;
	private int deDay;
	private AlertDialog mLoadDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_query);
		initView();
		setListener();
	}
	
	private void initView(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		iv_finish=(ImageView) findViewById(R.id.iv_finish);
		tv_before_day = (TextView) findViewById(R.id.tv_before_day_train);
		tv_train_query_time = (TextView) findViewById(R.id.tv_train_query_time);
		tv_after_day = (TextView) findViewById(R.id.tv_after_day_train);
		lv_train_query = (ListView) findViewById(R.id.lv_train_query);
		initData();
	}
	
	private void setListener(){
		iv_finish.setOnClickListener(this);
		tv_before_day.setOnClickListener(this);
		tv_train_query_time.setOnClickListener(this);
		tv_after_day.setOnClickListener(this);
		lv_train_query.setOnItemClickListener(this);
	}
	
	private void initData(){
		res = getResources();
		intent = getIntent();
		startName = intent.getStringExtra("StartName");
		arrvieName = intent.getStringExtra("ArriveName");
		date = intent.getStringExtra("StartDate");
		pinStart = intent.getStringExtra("StartCity");
		pinArrive = intent.getStringExtra("ArriveCity");
		isGao = intent.getBooleanExtra("isGao", false);
		
		tv_title.setText(startName+"-"+arrvieName);
		
		mCalendar = Calendar.getInstance();
		cYear = mCalendar.get(Calendar.YEAR);
		cMonth = mCalendar.get(Calendar.MONTH)+1;
		cDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		
		// StartDate is split on "-" into year, month and day, so the extra must look like
		// year-month-day.
		String[] times = date.split("-");
		try {
			deYear = mYear = Integer.parseInt(times[0]);
			deMonth = mMonth = Integer.parseInt(times[1]);
			deDay = mDay = Integer.parseInt(times[2]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		// Pads month and day to two digits to build yyyyMMdd; for month 3 and day 15 the third
		// branch is skipped and the result is the year followed by "0315". The same block is
		// repeated after every date change.
		if (10<=mMonth && 10<=mDay) {
			date = mYear+""+mMonth+mDay;
		} else if (10>mMonth && 10<=mDay) {
			date = mYear+"0"+mMonth+mDay;
		} else if (10<=mMonth && 10>mDay) {
			date = mYear+""+mMonth+"0"+mDay;
		} else {
			date = mYear+"0"+mMonth+"0"+mDay;
		}
		tv_train_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth, mDay));
		tv_train_query_time.setTextColor(res.getColor(R.color.title_red));
		// The previous-day button is disabled when the shown date is today, so this button cannot
		// step back past today.
		if (cYear==mYear&&cMonth==mMonth&&cDay==mDay) {
			tv_before_day.setTextColor(res.getColor(R.color.gray_light));
			tv_before_day.setEnabled(false);
		} else {
			tv_before_day.setTextColor(res.getColor(R.color.balck));
			tv_before_day.setEnabled(true);
		}
		if (isGao) {
			trainClass = "GD|C";
		} else {
			trainClass = "";
		}
		
		// Only the station pinyin from the Intent is sent; the display names only feed the title
		// and the event.
		getTrainQueryResult(pinStart, pinArrive, date, trainClass);
	}
	
	/**
	 * 火车票查询异步请求
	 * @param from 起始站拼音
	 * @param to 到达拼音
	 * @param tDate 发车日期
	 * @param trainClass 车次类型，"GD|C" 表示只看高铁
	 */
	private void getTrainQueryResult(final String from, final String to,
			final String tDate, final String trainClass) {
		// A loading dialog is shown before the request and closed in both the success and error
		// listeners.
		showProgressDialog();
		String url = RequestUrl.getTrainQury;
		RequestQueue mQueue = BaseRequest.getQueue();
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Log.e("火车票查询   ", arg0);	
				closeProgressDialog();
				String json = arg0;
				Gson gson = new Gson();
				TicketBaseBean baseBean = gson.fromJson(json, TicketBaseBean.class);
				// The body is parsed twice: first as TicketBaseBean to read code, then, only when
				// code is 0, as TrainQueryBean. Any other code shows the server's desc text in a
				// centred toast.
				if (baseBean.code==0) {
					TrainQueryBean bean = new TrainQueryBean();
					bean = gson.fromJson(json,  TrainQueryBean.class);
					trainDate=bean.data.trainDate;
					queryKey = bean.data.queryKey;
					trains.clear();
					trains.addAll(bean.data.trains);
					// The list is handed to the Handler, which builds a new TrainQueryAdapter for
					// every result.
					Message msg = handler.obtainMessage();
					msg.obj = trains;
					handler.sendMessage(msg);
				} else {
					toast = Toast.makeText(TrainQueryActivity.this, baseBean.desc, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				closeProgressDialog();
				Log.e("火车票查询失败   ", arg0.toString());
				toast = Toast.makeText(TrainQueryActivity.this, "网络错误，请检查您的网络", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// POST form fields; tDate is the yyyyMMdd string and trainClass is "GD|C" or
				// empty.
				Map<String, String> params = new HashMap<String, String>();
				params.put("fromStation", from);
				params.put("toStation", to);
				params.put("trainDate", tDate);
				params.put("trainClass", trainClass);
				return params;
			}
		};
		// A 5000 ms timeout with up to 5 retries; the backoff multiplier of 1.0 keeps each retry
		// at 5 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f)); 
		mQueue.add(request);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		String fromTime = trains.get(arg2).fromTime;
		String toTime = trains.get(arg2).toTime;
		String trainNo = trains.get(arg2).trainNo;
		// Seat type and price are sent empty here and left for the detail screen to fill in.
		String seatType = "";
		String price = "";
		String runTimeSpan = trains.get(arg2).runTimeSpan;
		fromStation = trains.get(arg2).fromStation;
		fromStationCode = trains.get(arg2).fromStationCode;
		toStation = trains.get(arg2).toStation;
		toStationCode = trains.get(arg2).toStationCode;
		
		// postSticky keeps the event in EventBus, so TrainDetialsActivity can receive it after it
		// starts even though it is posted before startActivity.
		EventBus.getDefault().postSticky(new TrainInfoEvent(
				startName, arrvieName, 
				fromStation, fromStationCode,
				toStation, toStationCode, 
				trainDate, fromTime, toTime, trainNo, seatType, 
				price, runTimeSpan, queryKey, ""));
		intent = new Intent(this, TrainDetialsActivity.class);
		intent.putExtra("Tickets", trains.get(arg2).tickets);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		// Each previous-day or next-day press changes the shown date first, then rebuilds the date
		// string and queries again.
		case R.id.tv_before_day_train:
			getBeforeDate();
			if (10<=mMonth && 10<=mDay) {
				date = mYear+""+mMonth+mDay;
			} else if (10>mMonth && 10<=mDay) {
				date = mYear+"0"+mMonth+mDay;
			} else if (10<=mMonth && 10>mDay) {
				date = mYear+""+mMonth+"0"+mDay;
			} else {
				date = mYear+"0"+mMonth+"0"+mDay;
			}
			getTrainQueryResult(pinStart, pinArrive, date, trainClass);
			break;
		case R.id.tv_train_query_time:
			// The picker's result comes back in onActivityResult under request code 1200.
			intent = new Intent(this, ChooseDateActivity.class);
			intent.putExtra("Type", "Train");
			startActivityForResult(intent, 1200);
			break;
		case R.id.tv_after_day_train:
			getAfterDate();
			if (10<=mMonth && 10<=mDay) {
				date = mYear+""+mMonth+mDay;
			} else if (10>mMonth && 10<=mDay) {
				date = mYear+"0"+mMonth+mDay;
			} else if (10<=mMonth && 10>mDay) {
				date = mYear+""+mMonth+"0"+mDay;
			} else {
				date = mYear+"0"+mMonth+"0"+mDay;
			}
			getTrainQueryResult(pinStart, pinArrive, date, trainClass);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1200:
			if (RESULT_OK==resultCode) {
				// Missing extras default to today's date from mCalendar.
				mYear = data.getIntExtra("Year", mCalendar.get(Calendar.YEAR));
				mMonth = data.getIntExtra("Month", mCalendar.get(Calendar.MONTH)+1);
				mDay = data.getIntExtra("Day", mCalendar.get(Calendar.DAY_OF_MONTH));
				// If any part is -1 the label shows DateUtils.getTimeForMonthWeek() and the query
				// date reverts to the Intent date.
				if (-1==mYear||-1==mMonth||-1==mDay) {
					tv_train_query_time.setText(DateUtils.getTimeForMonthWeek());
					mYear = deYear;
					mMonth = deMonth;
					mDay = deDay;
				} else {
					tv_train_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth, mDay));
				}
				// The before-day button is re-checked against today, because a date picked here
				// may be today.
				if (cYear==mYear&&cMonth==mMonth&&cDay==mDay) {
					tv_before_day.setTextColor(res.getColor(R.color.gray_light));
					tv_before_day.setEnabled(false);
				} else {
					tv_before_day.setTextColor(res.getColor(R.color.balck));
					tv_before_day.setEnabled(true);
				}
				if (10<=mMonth && 10<=mDay) {
					date = mYear+""+mMonth+mDay;
				} else if (10>mMonth && 10<=mDay) {
					date = mYear+"0"+mMonth+mDay;
				} else if (10<=mMonth && 10>mDay) {
					date = mYear+""+mMonth+"0"+mDay;
				} else {
					date = mYear+"0"+mMonth+"0"+mDay;
				}
				getTrainQueryResult(pinStart, pinArrive, date, trainClass);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取前一天日期
	 */
	private void getBeforeDate(){
		// Day 1 moves to the last day of the previous month, and 1 January moves to 31 December of
		// the previous year; getNum supplies the month length, including 29 days for February in
		// leap years.
		if (1==mDay) {
			if (1 == mMonth) {
				mYear--;
				mMonth = 12;
				mDay = getNum(mYear, mMonth);
			}else{
				mMonth--;
				mDay = getNum(mYear, mMonth);
			}
		} else {
			mDay--;
		}
		if (cYear==mYear&&cMonth==mMonth&&cDay==mDay) {
			tv_before_day.setTextColor(res.getColor(R.color.gray_light));
			tv_before_day.setEnabled(false);
		} else {
			tv_before_day.setTextColor(res.getColor(R.color.balck));
			tv_before_day.setEnabled(true);
		}
		// The label is always rewritten; only its colour changes, red for the original Intent date
		// and black for any other.
		if (deYear==mYear&&deMonth==mMonth&&deDay==mDay) {
			tv_train_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth, mDay));
			tv_train_query_time.setTextColor(res.getColor(R.color.title_red));
		} else {
			tv_train_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth, mDay));
			tv_train_query_time.setTextColor(res.getColor(R.color.balck));
		}
	}
	
	/**
	 * 获取后一天日期
	 */
	private void getAfterDate(){
		// The month length decides the rollover: day 30 of month 4 becomes day 1 of month 5, and
		// 31 December becomes 1 January of the next year.
		int num = getNum(mYear, mMonth);
		if (mDay==num) {
			if (mMonth == 12) {
				mYear++;
				mMonth = 1;
				mDay = 1;
			}else{
				mMonth++;
				mDay = 1;
			}
		} else {
			mDay++;
		}
		
		// Moving forward can land on today again, for example after stepping back, so the
		// before-day state is re-checked here too.
		if (cYear==mYear&&cMonth==mMonth&&cDay==mDay) {
			tv_before_day.setTextColor(res.getColor(R.color.gray_light));
			tv_before_day.setEnabled(false);
		} else {
			tv_before_day.setTextColor(res.getColor(R.color.balck));
			tv_before_day.setEnabled(true);
		}
		if (deYear==mYear&&deMonth==mMonth&&deDay==mDay) {
			tv_train_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth, mDay));
			tv_train_query_time.setTextColor(res.getColor(R.color.title_red));
		} else {
			tv_train_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth, mDay));
			tv_train_query_time.setTextColor(res.getColor(R.color.balck));
		}
	}
	
	/**
	 * 获取某年某月的天数
	 * @param y 年
	 * @param m 月
	 * @return 该月天数
	 */
	private int getNum(int y, int m){
		int num = 0;
		switch (m) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			num = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			num = 30;
			break;
		default:
			// Any month outside 1 to 12 except those listed, in practice 2, uses the Gregorian
			// leap rule: 1900 gives 28 and 2000 gives 29.
			if (y%4==0&&y%100!=0||y%400==0) {
				num = 29;
			} else {
				num = 28;
			}
		}
		return num;
	}
	
	/**
	 * 显示ProgressDialog
	 */
	private void showProgressDialog() {
		// A new dialog is created on every call and assigned to mLoadDialog.
		mLoadDialog = new AlertDialog.Builder(this).create();
		mLoadDialog.setCanceledOnTouchOutside(false);
		View view = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		// show() comes before setContentView, so the spinner replaces the dialog's built content;
		// the window size is set afterwards to wrap the spinner.
		mLoadDialog.show();
		mLoadDialog.setContentView(view);
		Window window = mLoadDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// It cannot be cancelled by touching outside or pressing back, so it stays until a
		// listener closes it.
		mLoadDialog.setCancelable(false);
	}
	
	/**
	 * 关闭ProgressDialog
	 */
	private void closeProgressDialog() {
		// Safe to call before any dialog exists or after it is already dismissed.
		if (mLoadDialog != null)
			if (mLoadDialog.isShowing())
				mLoadDialog.dismiss();
	}
	
}
