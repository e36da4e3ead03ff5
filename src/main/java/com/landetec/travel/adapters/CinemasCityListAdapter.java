/*
 * Shows a city list sorted with PYComparator and puts a letter header above the first city of each
 * group, grouped by the upper-cased first character of cityPinyin. setData replaces the contents,
 * sorts them and refreshes the list. getView shows a header when the row's position equals the
 * first index with the same letter. Tapping a city returns that bean to the hosting Activity with
 * result code 10010 and finishes the Activity.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.PicketCityBean;
import com.landetec.travel.utils.PYComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CinemasCityListAdapter extends BaseAdapter {
	private Activity mContext;
	private PYComparator pinyinComparator;
	/**
	 * setData clears this list and copies entries into it, so later changes to the caller's list
	 * don't show here.
	 */
	private List<PicketCityBean> allCityBeans = new ArrayList<PicketCityBean>();
	
	public CinemasCityListAdapter(Activity mContext){
		this.mContext = mContext;
		this.pinyinComparator = new PYComparator();
	}

	public void setData(List<PicketCityBean> beans) {
		allCityBeans.clear();
		allCityBeans.addAll(beans);
		// The header logic needs rows with the same letter to be adjacent. For example, pinyin
		// values sorted as beijing, baoding, chengdu give letters B, B, C, and headers appear at
		// positions 0 and 2.
		Collections.sort(allCityBeans, pinyinComparator);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allCityBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return allCityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final so that the click listener returns this row's city even after the view
		// is recycled.
		final PicketCityBean bean = allCityBeans.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allcity_list, null);
			viewHolder.item_city = (TextView) convertView.findViewById(R.id.item_city);
			viewHolder.item_city_A_Z = (TextView) convertView.findViewById(R.id.item_city_A_Z);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// section is the upper-cased first char of cityPinyin, as getPositionForSection compares it.
		int section = getSectionForPosition(position);
		String cityPinyin = bean.cityPinyin;
		// 只在每个首字母分组的第一项显示字母标题
		if (position == getPositionForSection(section)) {
			viewHolder.item_city_A_Z.setVisibility(View.VISIBLE);
			// The header shows only the group letter, the upper-cased first char of cityPinyin.
			viewHolder.item_city_A_Z.setText(String.valueOf((char) section));
		} else {
			viewHolder.item_city_A_Z.setVisibility(View.GONE);
		}
		
		viewHolder.item_city.setText(allCityBeans.get(position).cityName);
		viewHolder.item_city.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("cityBean", bean);
				mContext.setResult(10010, intent);
				mContext.finish();
			}
		});
		return convertView;
	}
	
	static final class ViewHolder {
		TextView item_city_A_Z;
		TextView item_city;
	}
	
	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) {
		// Returns the letter's char code; for example, "beijing" gives 'B', which is 66.
		// cityPinyin must be non-empty.
		return allCityBeans.get(position).cityPinyin.toUpperCase().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = allCityBeans.get(i).cityPinyin;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}
