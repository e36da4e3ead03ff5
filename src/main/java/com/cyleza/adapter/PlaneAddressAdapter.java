/*
 * Backs a list of city names: each row shows one bean's city, and updateListView swaps in a
 * filtered list.
 */
package com.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.bean.ChoiceAddressBean;

import java.util.List;

/**
 * 机票城市列表。
 */
public class PlaneAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChoiceAddressBean> list;

	public PlaneAddressAdapter(Context mContext, List<ChoiceAddressBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 筛选后刷新列表。 */
	public void updateListView(List<ChoiceAddressBean> list) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show on the
		// next redraw.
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
		// The row id is just the position, so it changes whenever the list is filtered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given; the city is set every time so
			// a reused row never shows a stale name.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plane_address_lv, null);
		}
		((TextView) convertView.findViewById(R.id.tv_plane_address_city)).setText(list.get(position).city);
		return convertView;
	}
}
