/*
 * Lets the user set up a flight search: a departure city, an arrival city, one-way or round trip,
 * and the travel dates. City and date pickers are opened with startActivityForResult, and
 * onActivityResult writes their results into fields and labels. Each city is held both as display
 * text and as a code (startSan/arriveSan). The query button checks the input, posts a sticky
 * PlaneGoAndBackEvent and then opens PlaneQueryActivity. The search screen therefore gets its
 * parameters from the event bus, not from Intent extras.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landetec.travel.R;
import com.cyleza.eventbus.PlaneGoAndBackEvent;
import com.cyleza.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Description:预定飞机票
 */
public class PlaneActivity extends Activity implements OnClickListener{
	private Intent intent;
	private Toast toast;
	private TextView tv_title, btn_plane_query, tv_plane_start_city,
		tv_plane_arrive_city, tv_plane_single, tv_plane_double,
		tv_plane_go_time, tv_plane_back_time;
	private ImageView iv_finish, iv_turn_city;
	private LinearLayout lin_plane_single, lin_plane_double, lin_plane_back;
	private View view_plane_single, view_plane_double;
	/**
	 * Set to 1 by the single tab and to 2 by the double tab; only 2 shows the back-date row and
	 * checks backDate on query.
	 */
	private int queryType = 1;
	private String cityStart = "",cityArrive = "";
	/**
	 * Stored as year-month-day with no zero padding, so a month of 3 and a day of 5 end in "-3-5".
	 */
	private String goDate;//请求的日期
	private String backDate;//请求的返程日期
	private Calendar mCalendar;
	private String startSan, arriveSan;
	private int year;
	private int month;
	private int day;
	/**
	 * Today's date, captured once in initData; it stands in when the date picker returns -1.
	 */
	private int deYear,deMonth,deDay;
	/**
	 * Holds the Index returned by the date picker: 999 marks the outbound date, and any other
	 * value is treated as the back date.
	 */
	private int ind=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plane);
		// initView must run before setListener, which attaches listeners to the views it finds.
		initView();
		setListener();
		initData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("机票");
		btn_plane_query = (TextView) findViewById(R.id.btn_plane_query);
		tv_plane_start_city = (TextView) findViewById(R.id.tv_plane_start_city);
		// These default labels must match the codes and names set in initData, because the query
		// reads city names from the labels.
		tv_plane_start_city.setText("北京");
		tv_plane_arrive_city = (TextView) findViewById(R.id.tv_plane_arrive_city);
		tv_plane_arrive_city.setText("上海");
		tv_plane_single = (TextView) findViewById(R.id.tv_plane_single);
		tv_plane_double = (TextView) findViewById(R.id.tv_plane_double);
		tv_plane_go_time = (TextView) findViewById(R.id.tv_plane_go_time);
		tv_plane_go_time.setText(DateUtils.getTimeForMonthWeek());
		iv_turn_city = (ImageView) findViewById(R.id.iv_turn_city);
		lin_plane_single = (LinearLayout) findViewById(R.id.lin_plane_single);
		lin_plane_double = (LinearLayout) findViewById(R.id.lin_plane_double);
		lin_plane_back = (LinearLayout) findViewById(R.id.lin_plane_back);
		tv_plane_back_time = (TextView) findViewById(R.id.tv_plane_back_time);
		tv_plane_back_time.setText(DateUtils.getTimeForMonthWeek());
		lin_plane_back.setVisibility(View.GONE);
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		view_plane_double = (View) findViewById(R.id.view_plane_double);
		view_plane_double.setVisibility(View.GONE);
		view_plane_single = (View) findViewById(R.id.view_plane_single);
	}

	private void setListener() {
		btn_plane_query.setOnClickListener(this);
		tv_plane_start_city.setOnClickListener(this);
		tv_plane_arrive_city.setOnClickListener(this);
		lin_plane_single.setOnClickListener(this);
		lin_plane_double.setOnClickListener(this);
		iv_finish.setOnClickListener(this);
		iv_turn_city.setOnClickListener(this);
		tv_plane_go_time.setOnClickListener(this);
		tv_plane_back_time.setOnClickListener(this);
	}
	
	private void initData(){
		mCalendar = Calendar.getInstance();
		deYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so 1 is added to get the month number used in the date
		// strings.
		deMonth = mCalendar.get(Calendar.MONTH) + 1;
		deDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		goDate = deYear + "-" + deMonth + "-" + deDay;
		backDate = deYear + "-" + deMonth + "-" + deDay;
		startSan = "PEK";
		arriveSan = "SHA";
		cityStart = "北京";
		cityArrive = "上海";
	}

	@Override
	public void onClick(View v) {
		// Request codes: 1001 is the departure city, 1002 the arrival city, and 1000 both date
		// pickers; the Index extra tells the two date requests apart.
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.lin_plane_single:
			lin_plane_back.setVisibility(View.GONE);
			queryType = 1;
			setTextView(queryType);
			break;
		case R.id.lin_plane_double:
			lin_plane_back.setVisibility(View.VISIBLE);
			queryType = 2;
			setTextView(queryType);
			break;
		case R.id.tv_plane_start_city:
			intent = new Intent(PlaneActivity.this, PlaneAddressActivity.class);
			intent.putExtra("Type", "1");
			startActivityForResult(intent, 1001);
			break;
		case R.id.iv_turn_city:
			cityStart = tv_plane_start_city.getText().toString();
			cityArrive = tv_plane_arrive_city.getText().toString();
			// The labels and codes are swapped, but the cityStart/cityArrive fields keep their
			// values from before the swap; the query branch reads the labels again before it uses
			// them.
			changeCity(cityStart, cityArrive);
			break;
		case R.id.tv_plane_arrive_city:
			intent = new Intent(PlaneActivity.this, PlaneAddressActivity.class);
			intent.putExtra("Type", "2");
			startActivityForResult(intent, 1002);
			break;
		case R.id.tv_plane_go_time:
			intent = new Intent(PlaneActivity.this, ChooseDateActivity.class);
			intent.putExtra("Type", "Plane");
			intent.putExtra("StartCity", startSan);//出发城市简称
			intent.putExtra("ArriveCity", arriveSan);//到达城市简称
			intent.putExtra("StartDate", goDate);//开始时间
			intent.putExtra("Index", 999);
			startActivityForResult(intent, 1000);
			break;
		case R.id.tv_plane_back_time:
			intent = new Intent(PlaneActivity.this, ChooseDateActivity.class);
			intent.putExtra("Type", "Plane");
			intent.putExtra("StartCity", arriveSan);
			intent.putExtra("ArriveCity", startSan);
			// The city codes are swapped for the back leg, but the outbound date is still passed
			// as StartDate.
			intent.putExtra("StartDate", goDate);
			intent.putExtra("Index", 888);
			startActivityForResult(intent, 1000);
			break;
		case R.id.btn_plane_query:
			cityStart = tv_plane_start_city.getText().toString();
			cityArrive = tv_plane_arrive_city.getText().toString();
			// String equality on the displayed names; a match stops the query here.
			if(cityStart.equals(cityArrive)){
				toast = Toast.makeText(PlaneActivity.this, "您选择的出发地和目的地相同，请重新选择", Toast.LENGTH_SHORT);
				 toast.setGravity (Gravity.CENTER, 0, 0);
		         toast.show ();
			}else{
				if(2 == queryType){
					long go = DateUtils.str2long(goDate);
					long back = DateUtils.str2long(backDate);
					// A back date equal to the go date is allowed; only a negative difference
					// shows the toast, and the break then skips opening the query screen.
					if(back - go < 0 ){
						toast = Toast.makeText(PlaneActivity.this, "返程日期不能小于去程日期，请重新选择", Toast.LENGTH_SHORT);
						 toast.setGravity (Gravity.CENTER, 0, 0);
				         toast.show ();
				         break;
					}else{
						// The sticky post must come before startActivity, so that the query screen
						// can still pick up the event when it registers later.
						EventBus.getDefault().postSticky(new PlaneGoAndBackEvent(startSan,arriveSan,cityStart,cityArrive,goDate,backDate,String.valueOf(queryType)));
					}
				}else{
					// One-way searches send an empty back date, even when backDate holds a value
					// from an earlier round-trip choice.
					EventBus.getDefault().postSticky(new PlaneGoAndBackEvent(startSan,arriveSan,cityStart,cityArrive,goDate,"",String.valueOf(queryType)));
				}
				intent = new Intent(PlaneActivity.this, PlaneQueryActivity.class);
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
		case 1001:
			if(RESULT_OK == resultCode){
				cityStart = data.getStringExtra("SelectCity");
				startSan = data.getStringExtra("SelectSan");
				tv_plane_start_city.setText(cityStart);
			}
			break;
		case 1002:
			if(RESULT_OK == resultCode){
				cityArrive = data.getStringExtra("SelectCity");
				arriveSan = data.getStringExtra("SelectSan");
				tv_plane_arrive_city.setText(cityArrive);
			}
			break;
		case 1000:
			if(RESULT_OK == resultCode){
				// Each date part falls back to the current calendar value when the extra is
				// missing; -1 in any part means no usable date was picked.
				year = data.getIntExtra("Year", mCalendar.get(Calendar.YEAR));
				month = data.getIntExtra("Month", mCalendar.get(Calendar.MONTH) + 1);
				day = data.getIntExtra("Day", mCalendar.get(Calendar.DAY_OF_MONTH));
				// If the picker sends no Index, queryType is used instead; 1 and 2 are not 999, so
				// the result goes to the back date.
				ind = data.getIntExtra("Index", queryType);
				if(-1 != year && -1 !=month && -1 != day){
					if(ind==999){
						tv_plane_go_time.setText(DateUtils.getWeekByYM(year, month, day));
					}else{
						tv_plane_back_time.setText(DateUtils.getWeekByYM(year, month, day));
					}
				}else{
					if(ind==999){
						tv_plane_go_time.setText(DateUtils.getTimeForMonthWeek());
					}else{
						tv_plane_back_time.setText(DateUtils.getTimeForMonthWeek());
					}
					// When the picker gives no date, the stored date is reset to the creation-day
					// date and the label shows the current month and week text.
					year = deYear;
					month = deMonth;
					day = deDay;
				}
				if(ind==999){
					goDate = year + "-" + month + "-" + day;
				}else{
					backDate = year + "-" + month + "-" + day;
				}
				
			}	
		break;
		default:
			break;
		}
	}
	
	/**
	 * The parameters hide the fields of the same names and are only used to swap the two labels.
	 */
	private void changeCity(String cityStart, String cityArrive){
		tv_plane_start_city.setText(cityArrive);
		tv_plane_arrive_city.setText(cityStart);
		String t = startSan;
		startSan = arriveSan;
		arriveSan = t;
	}
	
	/**
	 * Highlights the tab that matches index (1 or 2) and shows its underline view; any other value
	 * changes nothing.
	 */
	private void setTextView(int index){
		switch (index) {
		case 1:
			tv_plane_single.setTextColor(getResources().getColor(R.color.title_red));
			tv_plane_double.setTextColor(getResources().getColor(R.color.gray_text));
			view_plane_single.setVisibility(View.VISIBLE);
			view_plane_double.setVisibility(View.GONE);
			break;
		case 2:
			tv_plane_single.setTextColor(getResources().getColor(R.color.gray_text));
			tv_plane_double.setTextColor(getResources().getColor(R.color.title_red));
			view_plane_single.setVisibility(View.GONE);
			view_plane_double.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
