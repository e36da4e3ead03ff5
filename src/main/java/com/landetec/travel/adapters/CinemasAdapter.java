/*
 * List adapter that shows each cinema's name and address in a reused row. setDatas replaces the
 * whole backing list and refreshes the list view. Each row is inflated once and keeps a ViewHolder
 * in its tag, so lookups by id happen only when a new row is created.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.CinemaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院列表：影院名和地址
 */
public class CinemasAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list starts empty, so the count is 0 until setDatas is called. setDatas keeps the
	 * caller's list itself, not a copy.
	 */
	private List<CinemaBean> list = new ArrayList<CinemaBean>();

	public CinemasAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<CinemaBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CinemaBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent but without attaching it keeps the row's layout parameters
			// from the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cinemas, parent, false);
			holder.tv_cinema_name = (TextView) convertView.findViewById(R.id.tv_cinema_name);
			holder.tv_cinema_address = (TextView) convertView.findViewById(R.id.tv_cinema_address);
			convertView.setTag(holder);
		} else {
			// A reused row already carries its holder, so no findViewById call is needed here.
			holder = (ViewHolder) convertView.getTag();
		}
		CinemaBean bean = list.get(position);
		holder.tv_cinema_name.setText(bean.cinemaName);
		holder.tv_cinema_address.setText(bean.address);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_cinema_name, tv_cinema_address;
	}
}
