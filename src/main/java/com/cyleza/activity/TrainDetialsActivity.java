/*
 * Shows one train's details: the stations, times and departure and arrival dates come from a
 * sticky TrainInfoEvent, and the seat-class price rows come from a serialized Tickets intent
 * extra. onCreate binds the views and click listeners, then registers for sticky events, then
 * builds the price list. Choosing a row in openNextAct posts a new sticky TrainInfoEvent that adds
 * the seat name, the price and the arrival date, and then opens the order-filling screen. The back
 * button finishes the screen, and the make-up-ticket row opens its own screen.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.adapter.TrainDetialsAdapter;
import com.cyleza.bean.TrainDetialsBean;
import com.cyleza.bean.TrainQueryBean;
import com.cyleza.eventbus.TrainInfoEvent;
import com.cyleza.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 车次详情
 * 
 */
public class TrainDetialsActivity extends Activity implements View.OnClickListener {

	private TextView tv_title, tv_train_detials_start, tv_train_detials_arrive, tv_train_detials_start_time, tv_train_detials_arrive_time,
			tv_train_detials_start_date, tv_train_detials_arrive_date;
	private ListView lv_train_detials;
	private ImageView iv_finish;
	private RelativeLayout rel_train_detials_bupiao;
	private Intent intent;
	private TrainDetialsAdapter adapter;
	/**
	 * Price rows in display order; openNextAct reads these by the ListView position, so this order
	 * must match what the adapter shows.
	 */
	private List<TrainDetialsBean> lists = new ArrayList<TrainDetialsBean>();
	private TrainDetialsBean bean;

	// ---------从前几个界面传递过来的数据-----------
	private String fromStation; // 起始站名
	private String fromStationCode; // 起始站编码
	private String toStation; // 到达站名
	private String toStationCode; // 到达站编码
	private String trainDate; // 乘车日期
	private String trainNo; // 车次
	private String fromTime; // 起始站时间
	private String toTime;// 到达站时间
	private String runTimeSpan; // 运行时长
	private String fromCity; // 起始站城市
	private String toCity; // 到达站城市
	private String queryKey; // 车次查询关键字

	private String toTrainDate;// 列车到达日期

	/**
	 * The m/de values hold the travel date parsed from trainDate, and the c values hold today's
	 * date from mCalendar, with all months 1-based.
	 */
	private int mYear,
			cYear, mMonth, cMonth, mDay, cDay, deYear, deMonth, deDay;

	private Calendar mCalendar; // 当前时间
	private Resources res;

	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_detials);
		initView();
		setListener();
		// registerSticky hands over a stored TrainInfoEvent right away, so onEventMainThread can
		// fill the header and set toTrainDate before initData builds the list.
		EventBus.getDefault().registerSticky(this);// 注册EventBus
		initData();
	}

	// 初始化控件资源
	private void initView() {

		// 布局文件中--基本信息
		iv_finish = (ImageView) findViewById(R.id.iv_finish);// 回退按钮
		tv_title = (TextView) findViewById(R.id.tv_title);// 标题
		tv_train_detials_start = (TextView) findViewById(R.id.tv_train_detials_start);// 始发站（始）
		tv_train_detials_arrive = (TextView) findViewById(R.id.tv_train_detials_arrive);// 终点站（终）
		tv_train_detials_start_time = (TextView) findViewById(R.id.tv_train_detials_start_time);// 发车时间
		tv_train_detials_arrive_time = (TextView) findViewById(R.id.tv_train_detials_arrive_time);// 到达时间
		tv_train_detials_start_date = (TextView) findViewById(R.id.tv_train_detials_start_date);// 日期
		tv_train_detials_arrive_date = (TextView) findViewById(R.id.tv_train_detials_arrive_date);// 日期

		rel_train_detials_bupiao = (RelativeLayout) findViewById(R.id.rel_train_detials_bupiao);// 补票

		// 布局文件中--票价信息
		lv_train_detials = (ListView) findViewById(R.id.lv_train_detials);// 票价列表

	}

	// 设置监听器
	private void setListener() {

		iv_finish.setOnClickListener(this);
		rel_train_detials_bupiao.setOnClickListener(this);

	}

	@SuppressWarnings("static-access")
	public void onEventMainThread(TrainInfoEvent event) {

		// Keep every trip field, because openNextAct passes them all on to the order screen.
		fromStation = event.getFromStation();
		fromStationCode = event.getFromStationCode();
		toStation = event.getToStation();
		toStationCode = event.getToStationCode();
		trainDate = event.getTrainDate();
		trainNo = event.getTrainNo();
		fromTime = event.getFromTime();
		toTime = event.getToTime();
		runTimeSpan = event.getRunTimeSpan();
		fromCity = event.getFromCity();
		toCity = event.getToCity();
		queryKey = event.getQueryKey();

		// 初始化基本信息
		tv_title.setText(trainNo);
		tv_train_detials_start.setText(fromStation);
		tv_train_detials_arrive.setText(toStation);
		tv_train_detials_start_time.setText(fromTime);
		tv_train_detials_arrive_time.setText(toTime);

		// 初始化日期
		date = trainDate;
		// trainDate must be an 8-character yyyyMMdd string. For example, "20140801" gives year
		// 2014, month 8 and day 1, because getInt drops the leading zero of "08".
		mYear = deYear = getInt(trainDate.substring(0, 4));// 2014
		mMonth = deMonth = getInt(trainDate.substring(4, 6));// 08
		mDay = deDay = getInt(trainDate.substring(6, 8));// 01
		// 获取出发日期
		getRunDate(trainDate, runTimeSpan, fromTime, toTime);

		res = getResources();
		mCalendar = Calendar.getInstance();
		cYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 matches the 1-based month parsed from
		// trainDate.
		cMonth = mCalendar.get(Calendar.MONTH) + 1;
		cDay = mCalendar.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * 获取车次到达日期
	 * 
	 * @param trainDate
	 *            乘车日期 20140806
	 * @param runTimeSpan
	 *            运行时间(单位：分钟)
	 * @param fromtime
	 *            起始时间
	 * @param totime
	 *            到达时间
	 */
	private void getRunDate(String trainDate, String runTimeSpan, String fromtime, String totime) {

		// The departure date label is built from the first 8 characters of trainDate, and the
		// arrival date is found by adding the run time to the departure timestamp.
		int y = getInt(trainDate.substring(0, 4));// 2014
		int m = getInt(trainDate.substring(4, 6));// 08
		int d = getInt(trainDate.substring(6, 8));// 01

		tv_train_detials_start_date.setText(DateUtils.getWeekByYM(y, m, d));// 起始日期

		// The date and the departure time are joined with a space before DateUtils parses them.
		// For example, "20140801" and "22:30" give "20140801 22:30".
		String sDate = trainDate + " " + fromtime;
		long runsec = 0;
		try {
			// runTimeSpan is in minutes, so "300" becomes 18000. If the text cannot be parsed,
			// runsec stays 0 and the arrival date shows the same day as departure.
			runsec = Long.parseLong(runTimeSpan) * 60;// 耗时秒
		} catch (Exception e) {

		}
		long lDate = DateUtils.str2longtime(sDate) + runsec;
		// The converted time string is split on "-", and its first three parts are read as year,
		// month and day.
		String[] nDates = DateUtils.long2string(lDate + "").split("-");
		y = getInt(nDates[0]);
		m = getInt(nDates[1]);
		d = getInt(nDates[2]);

		// openNextAct later takes the text before the first space of this string as the arrival
		// date to send on.
		toTrainDate = DateUtils.getWeekByYM(y, m, d);
		tv_train_detials_arrive_date.setText(toTrainDate);

	}

	// 将字符串转换成int
	private int getInt(String string) {
		// Any text that is not a number, such as "" or "ab", returns 0 instead of throwing.
		int i = 0;
		try {
			i = Integer.parseInt(string);
		} catch (Exception e) {
		}

		return i;

	}

	// 获取外部传递过来的数据并初始化界面信息
	@SuppressWarnings("deprecation")
	private void initData() {

		intent = getIntent();
		// The previous screen must put a Tickets object under the key "Tickets".
		TrainQueryBean.Data.Trains.Tickets tic = (TrainQueryBean.Data.Trains.Tickets) intent.getSerializableExtra("Tickets");

		// Each seat class that is present becomes one row, and absent classes are skipped. The
		// rows follow the fixed order of these checks, not the order of the incoming data.
		if (tic.secondseat != null) {// 二等座
			// A new bean is made for each class. The bean field is only a reused reference, so
			// reusing one object would make every row show the last class.
			bean = new TrainDetialsBean();
			bean.price = tic.secondseat.price;
			bean.seatName = tic.secondseat.seatName;
			bean.seats = tic.secondseat.seats;
			bean.seatState = tic.secondseat.seatState;

			lists.add(bean);
		}

		if (tic.firstseat != null) {// 一等座
			bean = new TrainDetialsBean();
			bean.price = tic.firstseat.price;
			bean.seatName = tic.firstseat.seatName;
			bean.seats = tic.firstseat.seats;
			bean.seatState = tic.firstseat.seatState;

			lists.add(bean);
		}

		if (tic.businessseat != null) {// 商务座
			bean = new TrainDetialsBean();
			bean.price = tic.businessseat.price;
			bean.seatName = tic.businessseat.seatName;
			bean.seats = tic.businessseat.seats;
			bean.seatState = tic.businessseat.seatState;

			lists.add(bean);
		}
		if (tic.hardseat != null) {// 硬座
			bean = new TrainDetialsBean();
			bean.price = tic.hardseat.price;
			bean.seatName = tic.hardseat.seatName;
			bean.seats = tic.hardseat.seats;
			bean.seatState = tic.hardseat.seatState;

			lists.add(bean);
		}
		if (tic.noseat != null) {// 无座
			bean = new TrainDetialsBean();
			bean.price = tic.noseat.price;
			bean.seatName = tic.noseat.seatName;
			bean.seats = tic.noseat.seats;
			bean.seatState = tic.noseat.seatState;

			lists.add(bean);
		}
		if (tic.softseat != null) {// 软座
			bean = new TrainDetialsBean();
			bean.price = tic.softseat.price;
			bean.seatName = tic.softseat.seatName;
			bean.seats = tic.softseat.seats;
			bean.seatState = tic.softseat.seatState;

			lists.add(bean);
		}

		if (tic.hardsleepermid != null) {// 硬卧
			bean = new TrainDetialsBean();
			bean.price = tic.hardsleepermid.price;
			bean.seatName = tic.hardsleepermid.seatName;
			bean.seats = tic.hardsleepermid.seats;
			bean.seatState = tic.hardsleepermid.seatState;

			lists.add(bean);
		}
		if (tic.softsleeperdown != null) {// 软卧
			bean = new TrainDetialsBean();
			bean.price = tic.softsleeperdown.price;
			bean.seatName = tic.softsleeperdown.seatName;
			bean.seats = tic.softsleeperdown.seats;
			bean.seatState = tic.softsleeperdown.seatState;

			lists.add(bean);
		}

		// The activity is passed to the adapter, which gives the adapter a way to reach
		// openNextAct.
		adapter = new TrainDetialsAdapter(this, this, lists);
		lv_train_detials.setAdapter(adapter);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_finish:// 返回
			finish();
			break;
		case R.id.rel_train_detials_bupiao:// 补票
			// Opens the make-up-ticket screen without passing any trip data.
			intent = new Intent(TrainDetialsActivity.this, TrainBuPiaoActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 在ListView中处理购票和候补的
	 * 
	 * @param position
	 */
	public void openNextAct(int position) {

		// position must be a valid index into lists, which has only as many rows as initData
		// added.
		String seatType = lists.get(position).seatName;
		String price = lists.get(position).price;

		// This depends on toTrainDate having been set by the sticky event before any row can be
		// chosen.
		String toDate = toTrainDate.split(" ")[0];

		// The event is posted as sticky so that the order screen can take it when it registers, in
		// the same way this screen received its own data.
		EventBus.getDefault().postSticky(
				new TrainInfoEvent(fromCity, toCity, fromStation, fromStationCode, toStation, toStationCode, trainDate, fromTime, toTime, trainNo, seatType, price, runTimeSpan,
						queryKey, toDate));
		intent = new Intent(TrainDetialsActivity.this, TrainFillOrderActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering here stops the bus from holding a reference to this destroyed activity and
		// from delivering later events to it.
		EventBus.getDefault().unregister(this);// 反注册EventBus

	}
}
