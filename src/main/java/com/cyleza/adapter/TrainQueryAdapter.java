/*
 * Binds a list of train query results to list rows. getView inflates a row or reuses a recycled
 * one, caches its text views in a ViewHodler stored as the row's tag, and fills in the train
 * number, times and stations. It then turns runTimeSpan minutes into a day/hour/minute label,
 * picks one seat class by the train number's first letter, and labels how many tickets remain. The
 * list is read on every getView call, and getCount returns 0 while it is null.
 */
package com.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.bean.TrainQueryBean;

import java.util.List;

public class TrainQueryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The adapter keeps the caller's reference, not a copy, so edits the caller makes to this list
	 * show up on the next getView.
	 */
	private List<TrainQueryBean.Data.Trains> mList;
	
	public TrainQueryAdapter(Context context,List<TrainQueryBean.Data.Trains> list){
		mContext = context;
		mList = list;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty list view instead of a NullPointerException.
		return mList==null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHodler vh = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder stored as the tag. Otherwise the tag set here earlier is read back, so every
		// newly inflated row must get setTag before it is returned.
		if (convertView == null) {
			vh = new ViewHodler();
			// The row is inflated with no parent, so the root layout's own layout params from the
			// XML are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_train_query_lv, null);
			vh.tv_lv_train_number = (TextView)convertView.findViewById(R.id.tv_lv_train_number);
			vh.tv_lv_start_time = (TextView)convertView.findViewById(R.id.tv_lv_start_time);
			vh.tv_lv_arrive_time = (TextView)convertView.findViewById(R.id.tv_lv_arrive_time);
			vh.tv_lv_start_station = (TextView)convertView.findViewById(R.id.tv_lv_start_station);
			vh.tv_lv_start_station_time = (TextView)convertView.findViewById(R.id.tv_lv_start_station_time);
			vh.tv_lv_arrive_station = (TextView)convertView.findViewById(R.id.tv_lv_arrive_station);
			vh.tv_lv_price = (TextView)convertView.findViewById(R.id.tv_lv_price);
			vh.tv_lv_seat_type = (TextView)convertView.findViewById(R.id.tv_lv_seat_type);
			vh.tv_lv_ticket_number = (TextView)convertView.findViewById(R.id.tv_lv_ticket_number);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		
		// Every field is set on each call, because a recycled row still shows the previous item's
		// text.
		vh.tv_lv_train_number.setText(mList.get(position).trainNo);
		vh.tv_lv_start_time.setText(mList.get(position).fromTime);
		vh.tv_lv_arrive_time.setText(mList.get(position).toTime);
		vh.tv_lv_start_station.setText(mList.get(position).fromStation);
		vh.tv_lv_arrive_station.setText(mList.get(position).toStation);
		
		// runTimeSpan is treated as minutes. Example: "1505" gives day 1505/1440 = 1, hour
		// (1505%1440)/60 = 65/60 = 1 and minute 1505%60 = 5, shown as 1天1小时5分钟. A null or
		// non-numeric value leaves all three at 0, so the row shows 0分钟.
		String runTimeSpan = mList.get(position).runTimeSpan;
		int day = 0;
		int hour = 0;
		int minute = 0;
		try {
			int timeInt = Integer.parseInt(runTimeSpan);
			day = timeInt/(24*60);
			hour = timeInt%(24*60)/60;
			minute = timeInt%60;
		} catch (Exception e) {
		}
		// Leading zero units are dropped. Days appear only when nonzero, and hours appear when
		// days are zero but hours are not. For example, 45 shows 45分钟 and 125 shows 2小时5分钟.
		if (0 != day) {
			vh.tv_lv_start_station_time.setText("" + day + "天" + hour + "小时" + minute + "分钟");
		} else {
			if (0 != hour) {
				vh.tv_lv_start_station_time.setText("" + hour + "小时" + minute + "分钟");
			} else {
				vh.tv_lv_start_station_time.setText("" + minute + "分钟");
			}
		}
		
		// These stay empty if no branch finds a seat. The row then shows ￥ alone, a blank seat
		// type and 无票.
		String price = "";
		String seatName = "";
		String seats = "";
		// trainNo must be non-null and non-empty, or substring throws. Each branch below tests
		// seat types in a fixed order and takes the first non-null one. tickets must be non-null
		// except in the X branch, which reads nothing and keeps the empty defaults.
		String trainClass = mList.get(position).trainNo.substring(0, 1);
		//按车次首字母选择展示的席位
		if ("G".equals(trainClass) || "D".equals(trainClass) || "C".equals(trainClass)) {
			if (mList.get(position).tickets.secondseat != null) {
				price = mList.get(position).tickets.secondseat.price;
				seatName = mList.get(position).tickets.secondseat.seatName;
				seats = mList.get(position).tickets.secondseat.seats;
			} else if (mList.get(position).tickets.firstseat != null) {
				price = mList.get(position).tickets.firstseat.price;
				seatName = mList.get(position).tickets.firstseat.seatName;
				seats = mList.get(position).tickets.firstseat.seats;
			} else if (mList.get(position).tickets.businessseat != null) {
				price = mList.get(position).tickets.businessseat.price;
				seatName = mList.get(position).tickets.businessseat.seatName;
				seats = mList.get(position).tickets.businessseat.seats;
			}
		} else if ("K".equals(trainClass) || "P".equals(trainClass) || "T".equals(trainClass)) {
			if (mList.get(position).tickets.hardseat != null) {
				price = mList.get(position).tickets.hardseat.price;
				seatName = mList.get(position).tickets.hardseat.seatName;
				seats = mList.get(position).tickets.hardseat.seats;
			} else if (mList.get(position).tickets.noseat != null) {
				price = mList.get(position).tickets.noseat.price;
				seatName = mList.get(position).tickets.noseat.seatName;
				seats = mList.get(position).tickets.noseat.seats;
			} else if (mList.get(position).tickets.softseat != null) {
				price = mList.get(position).tickets.softseat.price;
				seatName = mList.get(position).tickets.softseat.seatName;
				seats = mList.get(position).tickets.softseat.seats;
			} else if (mList.get(position).tickets.hardsleepermid != null) {
				price = mList.get(position).tickets.hardsleepermid.price;
				seatName = mList.get(position).tickets.hardsleepermid.seatName;
				seats = mList.get(position).tickets.hardsleepermid.seats;
			} else if (mList.get(position).tickets.softsleeperdown != null) {
				price = mList.get(position).tickets.softsleeperdown.price;
				seatName = mList.get(position).tickets.softsleeperdown.seatName;
				seats = mList.get(position).tickets.softsleeperdown.seats;
			}
		} else if ("Z".equals(trainClass)) {
			// For Z, the sleeper classes come first, then hardseat, noseat and softseat.
			if (mList.get(position).tickets.hardsleepermid != null) {
				price = mList.get(position).tickets.hardsleepermid.price;
				seatName = mList.get(position).tickets.hardsleepermid.seatName;
				seats = mList.get(position).tickets.hardsleepermid.seats;
			} else if (mList.get(position).tickets.softsleeperdown != null) {
				price = mList.get(position).tickets.softsleeperdown.price;
				seatName = mList.get(position).tickets.softsleeperdown.seatName;
				seats = mList.get(position).tickets.softsleeperdown.seats;
			} else if (mList.get(position).tickets.hardseat != null) {
				price = mList.get(position).tickets.hardseat.price;
				seatName = mList.get(position).tickets.hardseat.seatName;
				seats = mList.get(position).tickets.hardseat.seats;
			} else if (mList.get(position).tickets.noseat != null) {
				price = mList.get(position).tickets.noseat.price;
				seatName = mList.get(position).tickets.noseat.seatName;
				seats = mList.get(position).tickets.noseat.seats;
			} else if (mList.get(position).tickets.softseat != null) {
				price = mList.get(position).tickets.softseat.price;
				seatName = mList.get(position).tickets.softseat.seatName;
				seats = mList.get(position).tickets.softseat.seats;
			} 
		} else if ("X".equals(trainClass)) {
			
		} else {
			// Any other first letter, digits included, uses the same order as K, P and T.
			if (mList.get(position).tickets.hardseat != null) {
				price = mList.get(position).tickets.hardseat.price;
				seatName = mList.get(position).tickets.hardseat.seatName;
				seats = mList.get(position).tickets.hardseat.seats;
			} else if (mList.get(position).tickets.noseat != null) {
				price = mList.get(position).tickets.noseat.price;
				seatName = mList.get(position).tickets.noseat.seatName;
				seats = mList.get(position).tickets.noseat.seats;
			} else if (mList.get(position).tickets.softseat != null) {
				price = mList.get(position).tickets.softseat.price;
				seatName = mList.get(position).tickets.softseat.seatName;
				seats = mList.get(position).tickets.softseat.seats;
			} else if (mList.get(position).tickets.hardsleepermid != null) {
				price = mList.get(position).tickets.hardsleepermid.price;
				seatName = mList.get(position).tickets.hardsleepermid.seatName;
				seats = mList.get(position).tickets.hardsleepermid.seats;
			} else if (mList.get(position).tickets.softsleeperdown != null) {
				price = mList.get(position).tickets.softsleeperdown.price;
				seatName = mList.get(position).tickets.softsleeperdown.seatName;
				seats = mList.get(position).tickets.softsleeperdown.seats;
			} 
		}
		
		vh.tv_lv_price.setText("￥"+price);
		vh.tv_lv_seat_type.setText(seatName);

		// A missing or non-numeric seat count parses to 0. For example, "37" shows 仅剩 37 张, "0" or
		// "" shows 无票, and "150" shows 150张. A negative count falls into the first case.
		int seatInt = 0;
		try {
			seatInt = Integer.parseInt(seats);
		} catch (Exception e) {
		}
		if (seatInt < 100 && seatInt != 0) {
			vh.tv_lv_ticket_number.setText("仅剩 " + seats + " 张");
		} else if (seatInt < 100 && seatInt == 0) {
			vh.tv_lv_ticket_number.setText("无票");
		} else {
			vh.tv_lv_ticket_number.setText(seats + "张");
		}
		
		return convertView;
	}

	/**
	 * Holds a row's nine text views so that recycled rows skip findViewById. One instance lives in
	 * each inflated row's tag.
	 */
	class ViewHodler {
		TextView tv_lv_train_number;
		TextView tv_lv_start_time;
		TextView tv_lv_arrive_time;
		TextView tv_lv_start_station;
		TextView tv_lv_start_station_time;
		TextView tv_lv_arrive_station;
		TextView tv_lv_price;
		TextView tv_lv_seat_type;
		TextView tv_lv_ticket_number;
	}

}
