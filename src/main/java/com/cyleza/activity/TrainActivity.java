/*
 * Collects a train ticket search (departure station, arrival station, travel date and the isGao
 * checkbox flag) and launches TrainQueryActivity with it. Station choices come back from
 * TrainAddressActivity and the date from ChooseDateActivity through onActivityResult, told apart
 * by request codes 1110, 1120 and 1000. Display names are read from the two text views at click
 * time. The station codes travel separately in pinStart and pinArrive, so the swap and the result
 * handlers must keep each code paired with the name shown beside it.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landetec.travel.R;
import com.cyleza.utils.DateUtils;

import java.util.Calendar;

public class TrainActivity extends Activity implements OnClickListener {
	
	private Toast toast;
	private Intent intent;
	/**
	 * Mirrors the cb_train_g_d checkbox, updated on each click of it, and is passed to the query
	 * as the isGao extra.
	 */
	private boolean isGao=false;
	/**
	 * Captured once in initData. onActivityResult uses it for defaults, so it reflects when the
	 * screen was created, not when a result arrives.
	 */
	private Calendar mCalendar;
	private String cityStart,cityArrive;
	/**
	 * Station codes sent as StartCity and ArriveCity; they must stay paired with the names shown
	 * in the text views.
	 */
	private String pinStart,pinArrive;
	/**
	 * Today's date with a 1-based month, used as the fallback when the date picker reports -1.
	 */
	private int deYear,deMonth,deDay;
	private int year,month,day;
	/**
	 * Sent as StartDate and built as year-month-day without zero padding, so the fifth of March is
	 * written with month 3 and day 5.
	 */
	private String dateStr;
	
	private TextView tv_title;
	private TextView tv_train_go_time;
	private TextView tv_train_start_city;
	private TextView tv_train_arrive_city;
	private TextView btn_train_query;
	private ImageView iv_turn_city;
	private ImageView iv_finish;
	private CheckBox cb_train_g_d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train);
		initView();
		setListener();
		initData();
	}
	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("火车票");
		
		btn_train_query=(TextView) findViewById(R.id.btn_train_query);
		tv_train_start_city=(TextView) findViewById(R.id.tv_train_start_city);
		tv_train_arrive_city=(TextView) findViewById(R.id.tv_train_arrive_city);
		tv_train_go_time=(TextView) findViewById(R.id.tv_train_go_time);
		// The label comes from DateUtils, while dateStr is built separately in initData.
		tv_train_go_time.setText(DateUtils.getTimeForMonthWeek());
		
		iv_turn_city=(ImageView) findViewById(R.id.iv_turn_city);
		cb_train_g_d=(CheckBox) findViewById(R.id.cb_train_g_d);
		iv_finish=(ImageView) findViewById(R.id.iv_finish);
	}
	private void setListener() {
		btn_train_query.setOnClickListener(this);
		tv_train_start_city.setOnClickListener(this);
		tv_train_arrive_city.setOnClickListener(this);
		iv_finish.setOnClickListener(this);
		iv_turn_city.setOnClickListener(this);
		tv_train_go_time.setOnClickListener(this);
		cb_train_g_d.setOnClickListener(this);
		
	}
	private void initData() {
		mCalendar=Calendar.getInstance();
		deYear=mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so January (0) becomes 1, matching the 1-based Month default
		// read in onActivityResult.
		deMonth=mCalendar.get(Calendar.MONTH)+1;
		deDay=mCalendar.get(Calendar.DAY_OF_MONTH);
		dateStr=deYear+"-"+deMonth+"-"+deDay;
		// Default names and codes. The text views are not set here, so the shown names come from
		// the layout until a station is picked.
		cityStart="北京";
		cityArrive="上海";
		pinStart="beijing";
		pinArrive="shanghai";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.iv_turn_city:
			// The names are read back from the views before swapping, because the views hold what
			// is actually shown.
			cityStart=tv_train_start_city.getText().toString();
			cityArrive=tv_train_arrive_city.getText().toString();
			changeCity(cityStart, cityArrive);
			break;
		case R.id.tv_train_start_city:
			intent=new Intent(this, TrainAddressActivity.class);
			// Type only chooses the picker's prompt; the request code is what tells the two
			// results apart.
			intent.putExtra("Type", "S");
			startActivityForResult(intent, 1110);
			
			break;
		case R.id.tv_train_arrive_city:
			intent=new Intent(this, TrainAddressActivity.class);
			intent.putExtra("Type", "A");
			startActivityForResult(intent, 1120);
			
			break;
		case R.id.tv_train_go_time:
			intent=new Intent(this, ChooseDateActivity.class);
			intent.putExtra("Type", "Train");
			startActivityForResult(intent, 1000);
			break;
		case R.id.cb_train_g_d:
			if (cb_train_g_d.isChecked()) {
				isGao=true;
			}else {
				isGao=false;
			}
			break;
		case R.id.btn_train_query:
			cityStart=tv_train_start_city.getText().toString();
			cityArrive=tv_train_arrive_city.getText().toString();
			// Compares display names, not codes. Equal names block the query with a centred toast.
			if (cityStart.equals(cityArrive)) {
				toast=Toast.makeText(this, "您选择的出发地和目的地相同，请重新选择", Toast.LENGTH_SHORT);
				toast.setGravity(	Gravity.CENTER, 0, 0);
				toast.show();
			}else {
				intent=new Intent(this, TrainQueryActivity.class);
				intent.putExtra("StartCity", pinStart);
				intent.putExtra("ArriveCity", pinArrive);
				intent.putExtra("StartName", cityStart);
				intent.putExtra("ArriveName", cityArrive);
				intent.putExtra("StartDate", dateStr);
				intent.putExtra("isGao", isGao);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 1000:
				// A cancelled picker may return null data, so data is only read on success.
				if (resultCode==RESULT_OK) {
					// Missing extras fall back to mCalendar's date. A -1 in any field means no
					// date was chosen, and the screen reverts to today.
					year=data.getIntExtra("Year", mCalendar.get(Calendar.YEAR));
					month=data.getIntExtra("Month", mCalendar.get(Calendar.MONTH)+1);
					day=data.getIntExtra("Day", mCalendar.get(Calendar.DAY_OF_MONTH));
					if (-1==year || -1==month || -1==day) {
						tv_train_go_time.setText(DateUtils.getTimeForMonthWeek());
						year=deYear;
						month=deMonth;
						day=deDay;
					}else {
						tv_train_go_time.setText(DateUtils.getWeekByYM(year, month, day));
					}
					// Rebuilt in both branches, so after a -1 result dateStr is built again from
					// deYear, deMonth and deDay.
					dateStr=year+"-"+month+"-"+day;
				}
				break;
			case 1110:
				if (resultCode==RESULT_OK) {
					// SelectCity fills the label and SelectSan fills the code, keeping the pair in
					// step.
					cityStart=data.getStringExtra("SelectCity");
					pinStart=data.getStringExtra("SelectSan");
					tv_train_start_city.setText(cityStart);
				}
				break;
			case 1120:
				if (resultCode==RESULT_OK) {
					cityArrive=data.getStringExtra("SelectCity");
					pinArrive=data.getStringExtra("SelectSan");
					tv_train_arrive_city.setText(cityArrive);
				}
				break;

			default:
				break;
			}
	}
	
	//交换出发地和目的地的显示名称及对应的编码
	private void changeCity(String cityStart, String cityEnd) {
		// The parameters hide the fields of the same names. Only the text views and the pin fields
		// change here, and the next click reads the swapped names back from the views.
		tv_train_start_city.setText(cityEnd);
		tv_train_arrive_city.setText(cityStart);
		String temp=pinStart;
		pinStart=pinArrive;
		pinArrive=temp;
	}
}
