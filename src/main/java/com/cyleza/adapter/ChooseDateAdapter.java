/*
 * Renders one month as a seven-column date grid. Each cell shows its day text and, when any fare
 * in the supplied PlaneLowPriceBean list falls on that day, the lowest fare. Cells are coloured by
 * weekday column, today is labelled and highlighted, and earlier days of the current month are
 * greyed out. A tap on a valid cell writes the year, month and day into the ChooseDateActivity's
 * selectY/selectM/selectD fields, calls back(), and redraws the grid so the tapped cell is
 * highlighted. The index and isToday fields carry state between getView calls and clicks.
 */
package com.cyleza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.activity.ChooseDateActivity;
import com.cyleza.bean.ChooseDateBean;
import com.cyleza.bean.PlaneLowPriceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class ChooseDateAdapter extends BaseAdapter {
	private Context mContext;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mBlank;//本月第一天前面空格数量
	private List<ChooseDateBean> days;
	private Calendar mCalendar;
	private ChooseDateActivity mActivity;
	private List<PlaneLowPriceBean> mList;
	private Resources resources;

	/**
	 * Position of the tapped cell; 1000 is the sentinel for no selection, since it is beyond any
	 * month grid.
	 */
	private int index = 1000;
	/**
	 * Grid position of today, set while rendering; 1000 until today's cell is drawn, and -1 for
	 * months other than the current one.
	 */
	int isToday = 1000;
	private int currentYear;
	private int currentMonth;
	private int currentDay;


	public ChooseDateAdapter(ChooseDateActivity activity, Context context, List<ChooseDateBean> days, int year, int month, int i,
							 List<PlaneLowPriceBean> list) {
		this.mContext = context;
		this.days = days;
		this.mYear=year;
		this.mMonth=month;
		this.mBlank=i;
		this.mActivity=activity;
		this.mList=list;
		resources=context.getResources();
		mCalendar=Calendar.getInstance();
		currentYear=mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to match mMonth, with which it is compared.
		currentMonth =mCalendar.get(Calendar.MONTH)+1;
		currentDay =mCalendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	class ViewHodler{
		TextView tv_gv_choose_date;
		TextView tv_gv_choose_date_price;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler=null;
		final View view;
		final int n = position;
		if(convertView==null){
			viewHodler=new ViewHodler();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_choose_date_gv, null);
			viewHodler.tv_gv_choose_date=(TextView) view.findViewById(R.id.tv_gv_choose_date);
			viewHodler.tv_gv_choose_date_price=(TextView) view.findViewById(R.id.tv_gv_choose_date_price);
			view.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) convertView.getTag();
			view=convertView;
		}
		String dates=days.get(position).day.toString();
		int d=0;
		// Blank leading cells do not parse as numbers, so d stays 0 for them.
		try {
			d = Integer.parseInt(dates);
		}catch (Exception e){
		}

		viewHodler.tv_gv_choose_date.setText(dates);
		List<String> l=new ArrayList<String>();
		// Only the third "-"-separated part of the departure date, the day of the month, is
		// compared with the cell's day.
		for (int i = 0; i < mList.size(); i++) {
			String s=(mList.get(i).getDepDate().split("-"))[2];
			int d2=0;
			try {
				d2 = Integer.parseInt(s);
			}catch (Exception e){
			}

			if(d==d2){
				String p=mList.get(i).getTicketPrice();
				l.add(p);
			}
		}
		if(l.size()!=0){
			// Prices are compared as doubles, not as strings, so from "980" and "1200" the minimum
			// is 980, where string order would give "1200".
			viewHodler.tv_gv_choose_date_price.setText("￥" + Collections.min(l, (a, b) -> Double.compare(Double.parseDouble(a), Double.parseDouble(b))));
		}else {
			viewHodler.tv_gv_choose_date_price.setText("");
		}
		// Red is used for the Sunday and Saturday columns.
		if(position%7==0||position%7==6){
			viewHodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.title_red));
			viewHodler.tv_gv_choose_date_price.setTextColor(resources.getColor(R.color.title_red));
		}else{
			viewHodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.gray_text));
			viewHodler.tv_gv_choose_date_price.setTextColor(resources.getColor(R.color.gray_light));
		}
		// The selected cell gets a red background with white text, overriding the weekday colours
		// set above.
		if(position==index){
			view.setBackgroundColor(resources.getColor(R.color.title_red));
			viewHodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.white));
			viewHodler.tv_gv_choose_date_price.setTextColor(resources.getColor(R.color.white));
		}else {
			if(mYear==currentYear&&mMonth==currentMonth) {//今天
				// Today's cell shows the label instead of the number, and its position is stored
				// so that earlier cells can be greyed out.
				if((currentDay+"").equals(days.get(position).day.toString())){
					viewHodler.tv_gv_choose_date.setText("今天");
					viewHodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.orange_light));
					view.setBackgroundColor(resources.getColor(R.color.gray_bg));
					isToday=position;
				}else{
					view.setBackgroundColor(resources.getColor(R.color.white));
				}
			}else {
				view.setBackgroundColor(resources.getColor(R.color.white));
			}
		}
		viewHodler.tv_gv_choose_date_price.setVisibility(View.VISIBLE);
		//当前月，今天以前的日期置灰
		if(mYear==currentYear&&mMonth==currentMonth){
			// Depends on isToday having been set by today's cell; cells drawn before that see the
			// initial 1000.
			if(position<isToday) {
				viewHodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.gray_light));
				viewHodler.tv_gv_choose_date_price.setVisibility(View.INVISIBLE);
			}
		}
		// For other months isToday becomes -1, so every position passes the n >= isToday check on
		// click.
		if(mYear!=currentYear||mMonth!=currentMonth){
			isToday=-1;
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Converts the grid position to a day number: with mBlank = 3, position 3 gives
				// day 1 and positions 0 to 2 give 0 or less.
				int sDate=n-mBlank+1;
				// Rejects blank cells (sDate <= 0) and cells before today in the current month.
				if(sDate>0&&n>=isToday) {
					index=n;
					mActivity.selectY=mYear;
					mActivity.selectM=mMonth;
					mActivity.selectD = sDate;
					mActivity.back();
				} else {
					index=1000;
				}
				// Redraws every cell so the new index, or its reset to 1000, takes effect.
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
