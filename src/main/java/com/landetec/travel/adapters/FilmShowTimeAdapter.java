/*
 * Lists a film's showtimes, one Foretell per row: start time, duration, language and format, hall,
 * and price. setDatas swaps in the caller's list, and getView turns each row's raw fields into
 * display text.
 */
package com.landetec.travel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.Foretell;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：适配器 :放映时间
 */
public class FilmShowTimeAdapter extends BaseAdapter {

	public FilmShowTimeAdapter(Activity cinemaActivity) {
		this.context = cinemaActivity;
	}

	public Activity context;

	List<Foretell> foretells = new ArrayList<Foretell>();

	@Override
	public int getCount() {
		return foretells.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Foretell.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_filmtime, null);
			holder.tv_shoutime = (TextView) convertView.findViewById(R.id.tv_shoutime);
			holder.tv_leavetime = (TextView) convertView.findViewById(R.id.tv_leavetime);
			holder.tv_filmtype = (TextView) convertView.findViewById(R.id.tv_filmtype);
			holder.tv_where = (TextView) convertView.findViewById(R.id.tv_where);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Foretell foretell = foretells.get(position);
		if (foretell != null) {
			// showTime is read as four digits HHmm, and a colon is inserted after the second, so
			// "1930" becomes "19:30". A value shorter than four characters throws
			// ArrayIndexOutOfBoundsException.
			char[] charArray = foretell.showTime.toCharArray();
			StringBuffer sb = new StringBuffer();
			sb.append(charArray[0]);

			sb.append(charArray[1]);
			sb.append(":");
			sb.append(charArray[2]);
			sb.append(charArray[3]);

			holder.tv_shoutime.setText(sb.toString());// 放映时间
			holder.tv_leavetime.setText(foretell.duration + "分钟");// 时长
			holder.tv_filmtype.setText(foretell.language + "/" + foretell.dimensional);// 语言/2D||3D
			// The price is shown only when both marketPrice and price are non-empty. price is
			// divided by 100 as a double, so "3550" displays as ¥35.5, and a non-numeric value
			// throws NumberFormatException.
			if (foretell.marketPrice != null && !("".equals(foretell.marketPrice)) && foretell.price != null && !("".equals(foretell.price))) {
				double money = Double.parseDouble(foretell.price);
				double moneyPrice = money / 100.0;

				holder.tv_price.setText("¥" + moneyPrice);// 价格
			} else {
				holder.tv_price.setText("");
			}
			holder.tv_where.setText(foretell.hallName);// 位置
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_shoutime, tv_leavetime, tv_filmtype, tv_where;

		TextView tv_price;
	}

	/**
	 * Keeps the caller's list reference, so a null list makes getCount throw.
	 */
	public void setDatas(List<Foretell> foretells) {
		this.foretells = foretells;
		notifyDataSetChanged();
	}
}
