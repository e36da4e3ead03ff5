/*
 * Backs a lettered station list. Each row shows a station name, and getView asks
 * getPositionForSection whether the row is the first with its letter to decide whether the letter
 * header appears. updateListView swaps in a filtered list and redraws.
 */
package com.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.bean.TrainAddressBean;

import java.util.List;

/**
 * 车站列表：the list must be sorted by letter; the first station of each letter shows the letter
 * above its name.
 */
public class TrainAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<TrainAddressBean> list;

	public TrainAddressAdapter(Context mContext, List<TrainAddressBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 筛选后刷新列表。 */
	public void updateListView(List<TrainAddressBean> list) {
		// Keeps the caller's list itself and redraws all rows.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// ViewHolder keeps both text views in the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_train_address_lv, null);
			holder = new ViewHolder();
			holder.tv_train_address_letter = (TextView) convertView.findViewById(R.id.tv_train_address_letter);
			holder.tv_train_address_name = (TextView) convertView.findViewById(R.id.tv_train_address_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TrainAddressBean bean = list.get(position);
		// With letters A, A, B, headers appear on rows 0 and 2 only; getLetters must not be empty,
		// since charAt(0) is read.
		if (position == getPositionForSection(bean.getLetters().charAt(0))) {
			holder.tv_train_address_letter.setVisibility(View.VISIBLE);
			holder.tv_train_address_letter.setText(bean.getLetters());
		} else {
			// Hidden explicitly because a recycled row may still be showing a header.
			holder.tv_train_address_letter.setVisibility(View.GONE);
		}
		holder.tv_train_address_name.setText(bean.getStationName());
		return convertView;
	}

	/** 该字母第一次出现的位置，没有则为 -1。 */
	public int getPositionForSection(int section) {
		// A linear scan compares the first character of each entry with section as a character
		// code.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView tv_train_address_letter;
		TextView tv_train_address_name;
	}
}
