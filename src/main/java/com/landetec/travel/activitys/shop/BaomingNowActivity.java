/*
 * Runs the booking sign-up step: a month calendar grid for picking a departure date, plus/minus
 * counters for male and female headcounts, and a confirm button that passes the choice on to
 * OrderFillActivity. The starting month comes from the passed group's departtime, or from today
 * when there is no group. Each month change rebuilds the day list and adapter and asks ShopRequest
 * for that month's teams; the reply reaches onResponse and is handed to the adapter. Per-day team
 * details arrive as a broadcast with action "10086", caught by ReceiveBroadCast, which is
 * registered in onResume and removed in onPause.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.fast.dachengzixiaolizi.view.MyGridView;
import com.landetec.travel.Manifest;
import com.landetec.travel.R;
import com.landetec.travel.adapters.TeamChooseDateAdapter;
import com.landetec.travel.bean.ChooseDateBean;
import com.landetec.travel.bean.Group;
import com.landetec.travel.bean.TeamGroupBean;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.request.shop.ShopRequest;
import com.cyleza.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @类名: BaomingNowActivity 
 * @包名: com.landetec.travel.activitys.shop 
 * @描述: 订单流程——预约报名
 */
public class BaomingNowActivity extends BaseActivity implements View.OnClickListener,IHttpCall {
	
	/** 自定义View */
	private View img_left;
	private View ic_rili;
	private View title_bar;
	
	/** 使用FrameLayout */
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	
	private TextView calendarCenter;
	private ImageButton calendarLeft;
	private ImageButton calendarRight;
	private TextView tv_nan_num,tv_nvnum,tv_cars,tv_tuans;
	private RelativeLayout rl_jiannan,rl_addnnan,rl_jiannv,rl_addnnv,rl_sanche;
	/** 日历的具体部分 GridView */
	private MyGridView gv_choose_date;
	
	/** 今天的日期 */
	private Calendar mCalendar;
	private int mYear;
	private int mMonth;
	/** 当前的年月 */
	private TextView tv_choose_date_current;
	/** 向前一月，向后一月 */
	private ImageView iv_choose_date_before;
	private ImageView iv_choose_date_next;
	private Button bt_makesure;
	private TeamChooseDateAdapter adapter;
	
	/** 日期格式 */
	private SimpleDateFormat format;

	/** 用于存放日期的List */
	private List<ChooseDateBean> days = new ArrayList<ChooseDateBean>();
	
	/** 日历每一天的具体日期 */
	private int mDay;
	ChooseDateBean bean;
	
	/** 本月开始的空格数 */
	private int blankNum;
	/**
	 * Line passed in under "student_line"; its id goes into every team request, and its id, title
	 * and cover are copied into the order-form intent.
	 */
	private TravleTuan.TravleTeam studentTeam;
	private Bundle bul = new Bundle();
	private String cash_money;
	/** 当前所在年月 */
	private int currentIndex = 0;
	/**
	 * The "1" default is replaced by the "type" extra in onCreateView and may become null; a null
	 * type makes finView skip the first team request.
	 */
	private String type = "1";
	/**
	 * Headcounts changed by the +/- buttons; decrements stop at zero, increments have no upper
	 * limit, and their sum must be above zero to confirm.
	 */
	int nan_num = 0;
	int nv_num = 0;
	/**
	 * One map reused for every team request; each put overwrites the previous line_id and month.
	 */
	private HashMap<String, String> team_msg;
	private Group group;
	private ReceiveBroadCast receiveBroadCast;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Reads the extras that later choose the starting month, build team requests and fill the
		// order intent.
		Intent get_intent = getIntent();
		studentTeam = (TravleTuan.TravleTeam) get_intent.getSerializableExtra("student_line");
		cash_money = get_intent.getStringExtra("cash_money");
		type = get_intent.getStringExtra("type");
		group = (Group) get_intent.getSerializableExtra("group");
		return inflater.inflate(R.layout.activity_chunstudent_baoming, null);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		
		format = new SimpleDateFormat("yyyy-MM-dd");
		
		ic_rili = (View) findViewById(R.id.ic_rili);
		
		// setTime must come first: it sets mYear and mMonth and finds gv_choose_date, all of which
		// the next lines use.
		setTime(ic_rili);
		
		// Number of empty leading cells so that day 1 falls in its weekday column.
		blankNum = DateUtils.getBlankNum(mYear, mMonth);
		
		getDayNum(mYear, mMonth, blankNum);
		
		adapter = new TeamChooseDateAdapter(this, days, mYear ,mMonth,blankNum);
		gv_choose_date.setAdapter(adapter);
		
		
		rl_jiannan = (RelativeLayout) findViewById(R.id.rl_jiannan);
		tv_nan_num = (TextView) findViewById(R.id.tv_nan_num);
		tv_nan_num.setText(nan_num + "");
		rl_addnnan = (RelativeLayout) findViewById(R.id.rl_addnnan);
		
		rl_jiannv = (RelativeLayout) findViewById(R.id.rl_jiannv);
		tv_nvnum = (TextView) findViewById(R.id.tv_nvnum);
		rl_addnnv = (RelativeLayout) findViewById(R.id.rl_addnnv);
		bt_makesure = (Button) findViewById(R.id.bt_makesure);
		
		//在线报名列表选择出发日期
		rl_sanche = (RelativeLayout) findViewById(R.id.rl_sanche);
		tv_cars = (TextView) findViewById(R.id.tv_cars);
		tv_tuans = (TextView) findViewById(R.id.tv_tuans);
		
		team_msg = new HashMap<String, String>();
		if (type != null) {
			team_msg.put("line_id", studentTeam.id);
			// The month is not zero-padded, so month 3 is sent as year-3-01.
			team_msg.put("month", mYear + "-" + mMonth + "-01");
			loadData(team_msg, "more_team");
		}
		
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("预约报名");
	}

	@Override
	protected void setListener() {
		gv_choose_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		iv_choose_date_next.setOnClickListener(this);
		iv_choose_date_before.setOnClickListener(this);
		
		img_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_makesure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adapter position 0 is taken as the chosen team; null shows "no date chosen",
				// otherwise at least one person must be added.
				TeamGroupBean check_bean = (TeamGroupBean) adapter.getItem(0);
				if (check_bean != null) {
					if (nan_num + nv_num > 0) {
						Intent intent = new Intent();
						intent.putExtra("order_type", type);
						intent.putExtra("male", nan_num + "");
						intent.putExtra("female", nv_num + "");
						intent.putExtra("nums", (nan_num + nv_num) + "");
						intent.putExtra("line_id", studentTeam.id);
						intent.putExtra("title_name", studentTeam.title);
						intent.putExtra("cover", studentTeam.cover);
						intent.putExtra("group_id", check_bean.id);
						intent.putExtra("deaprt_time", check_bean.depart_time);
						intent.putExtra("mf_total", check_bean.mf_total);
						if (cash_money != null) {
							intent.putExtra("cash_money", cash_money);
						}					
						intent.setClass(BaomingNowActivity.this, OrderFillActivity.class);
						// Request code 10086 is matched in onActivityResult to close this screen
						// too.
						startActivityForResult(intent, 10086);
					} else {
						ToastUtil.showToast(BaomingNowActivity.this, "请添加报名人数");
					}
				} else {
					ToastUtil.showToast(BaomingNowActivity.this, "未选择报名日期");
				}
			}
		});
		rl_jiannan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nan_num > 0) {
					nan_num--;
					tv_nan_num.setText(nan_num + "");
				}
			}
		});

		rl_addnnan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nan_num++;
				tv_nan_num.setText(nan_num + "");
			}
		});
		
		rl_jiannv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (nv_num > 0) {
					nv_num--;
					tv_nvnum.setText(nv_num + "");
				}
			}
		});

		rl_addnnv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					nv_num++;
					tv_nvnum.setText(nv_num + "");
			}
		});
		
		
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Only the "more_team" tag triggers a request; any other tag, or null, does nothing.
		if (tag != null) {
			if ("more_team".equals(tag)) {
				ShopRequest.getMoreTeam(params, tag, type);
			}
		}
	}
	/**
	 * 初始化
	 */
	private void setTime(View ic_rili) {
		tv_choose_date_current = (TextView) ic_rili.findViewById(R.id.tv_choose_date_current);
		iv_choose_date_next = (ImageView) findViewById(R.id.iv_choose_date_next);
		iv_choose_date_before = (ImageView) findViewById(R.id.iv_choose_date_before);
		iv_choose_date_before.setVisibility(View.GONE);
		gv_choose_date = (MyGridView) findViewById(R.id.gv_choose_date);
		
		mCalendar = Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		//学生团，带入参数，跳转到参数当前月
		if (group != null) {
			// departtime is read as month-day, e.g. "5-20" gives month 5, day 20; the year stays
			// the current year.
			String[] split = group.departtime.split("-");
			mMonth = Integer.parseInt(split[0]);
			mDay = Integer.parseInt(split[1]);
			tv_choose_date_current.setText(mYear + "年" + mMonth + "月");
		} else {
			tv_choose_date_current.setText(DateUtils.getTimeForYearMonth());
			// Calendar.MONTH is zero-based; adding 1 gives 1..12, the range getNum and the request
			// strings expect.
			mMonth = mCalendar.get(Calendar.MONTH) + 1;
			mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		}
		
		// Offset 0 means the starting month, which is why the before arrow was hidden above.
		currentIndex = 0;
	}

	/**填充本月日期列表，开头补空格*/   
	private void getDayNum(int year, int monthOfYear,int blank){
		
		// Builds blank cells then numbered days, e.g. blank 3 and a 30-day month give 33 items,
		// the first 3 with empty day text.
		int Num = getNum(year, monthOfYear);      //本月天数
		days.clear();
        
        for (int i = 0; i < blank; i++) {
        	bean = new ChooseDateBean();
			bean.day = "";
			bean.price = "";
			days.add(bean);
        }
        for (int i = 0; i < Num; i++) {
        	bean = new ChooseDateBean();
			bean.day = (i + 1) + "";
			bean.price = "";
			days.add(bean);
        }
  	}
	
	private int getNum(int year, int month){
		
		// Fixed lengths for 31- and 30-day months; only February reaches the leap test, where 2000
		// gives 29 and 1900 gives 28.
		if (month ==1 || month ==3 || month ==5 || month ==7 || month ==8 || month ==10 || month ==12) {
			return 31;
		} else if (month ==4 || month ==6 || month ==9 || month ==11 ) {
			return 30;
		}
        //平年与闰年判定
        if (year%4 == 0&&year%100 != 0 ||year%400 == 0) {
              return 29;
           }else{
                 return 28;
               }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_choose_date_before:
			// The before arrow is shown only when the offset is above 0, so decrementing never
			// takes it below 0.
			currentIndex--;
			changeDate(currentIndex);
			break;
		case R.id.iv_choose_date_next:
			currentIndex++;
			changeDate(currentIndex);
			break;
		default:
			break;
		}
	}

	private void changeDate(int currentIndex) {
		// The offset counts months from mYear/mMonth; DateUtils turns it into the shown label and
		// the target year and month.
		tv_choose_date_current.setText(DateUtils.getTimeForNextYearMonth(mYear, mMonth,currentIndex));
		if (currentIndex == 0){
			iv_choose_date_before.setVisibility(View.GONE);
		} else {
			iv_choose_date_before.setVisibility(View.VISIBLE);
		}
		int y = DateUtils.getTimeForNextYear(mYear, mMonth, currentIndex);
		int m = DateUtils.getTimeForNextMonth(mYear, mMonth, currentIndex);
		int b = DateUtils.getBlankNum(y, m);
		
		getDayNum(y, m, b);
		
		// A fresh adapter holds no team data until the request below is answered in onResponse.
		adapter = new TeamChooseDateAdapter(this, days, y , m,b);
		gv_choose_date.setAdapter(adapter);
		team_msg.put("line_id", studentTeam.id);
		team_msg.put("month", y + "-" + m + "-01");
		loadData(team_msg, "more_team");
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			if ("more_team".equals(bean.tag)) {
				@SuppressWarnings("unchecked")
				List<TeamGroupBean> teams = (List<TeamGroupBean>) bean.obj;
				if (teams != null) {
					adapter.setDatas(teams);
				}
			}
		}
	}
	//onPause, onResume 是成对出现的
		@Override
		protected void onResume() {
			super.onResume();
			//调用后马上实现该接口的回调方法
			BaseRequest.setIcall(this);
			
			receiveBroadCast = new ReceiveBroadCast();
			//注册广播
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("10086");
			// Only senders holding TEAM_DATE can deliver to this receiver; a new receiver is built
			// on every resume.
			registerReceiver(receiveBroadCast, intentFilter, Manifest.permission.TEAM_DATE, null);
		}

		@Override
		protected void onPause() {
			super.onPause();
			//注销广播
			unregisterReceiver(receiveBroadCast);
		}
		
		public class ReceiveBroadCast extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				String is_have = intent.getStringExtra("is_have");
				if ("0".equals(is_have)) {
					//当天没有旅行团
					rl_sanche.setVisibility(View.GONE);
				} else {
					TeamGroupBean message = (TeamGroupBean) intent.getSerializableExtra("object");
					if (message != null) {
						//当天有团，显示成团信息
						rl_sanche.setVisibility(View.VISIBLE);
						if ("1".equals(message.group_type)) {
							//按车成团;
							tv_tuans.setText("按车成团");
							// car_num acts as the size of each car here: 25 sales with car_num 10
							// give 2 full cars and 5 left, shown as 前2车已满,第3车差5人.
							int group_sal = Integer.parseInt(message.group_sales);
							int carNum = Integer.parseInt(message.car_num);
							int iCardNum = group_sal / carNum;
							int iRest = group_sal % carNum;
							// With no full car yet, only the shortfall for car 1 is shown.
							if (iCardNum == 0) {
								tv_cars.setText("第" + (iCardNum+1) + "车差" + (carNum - iRest) + "人");
							} else {
								tv_cars.setText("前" + iCardNum +"车已满,第" + (iCardNum+1) + "车差" + (carNum - iRest) + "人");
							}
							
						} else if ("2".equals(message.group_type)) {
							//铁定成团
							tv_tuans.setText("铁定成团");
						}
					} else {
						//日期没有被选择
						rl_sanche.setVisibility(View.GONE);
					}
						
				}
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// When the order form finishes with 10010, the same code is passed back up and this
			// screen closes as well.
			if (requestCode == 10086 && resultCode == 10010) {
				setResult(10010);
				finish();
			}
		}
}
