/*
 * Lists PlaceCity entries and marks the selected one: for an entry whose is_select flag is set, a
 * check image is shown and the name is coloured red; for the others the image is hidden and the
 * name uses color_danhui. setDatas swaps in a new list and refreshes the list view. Selection is
 * only read from each entry here and never changed.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.PlaceCity;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class CityAdapter extends BaseAdapter {
	public Context context;
	/**
	 * Null until setDatas runs; getCount treats that as zero rows.
	 */
	public List<PlaceCity> citys;

	public CityAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return citys == null ? 0 : citys.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the PlaceCity entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so no view state
		// carries over between rows.
		View view = View.inflate(context, R.layout.adpter_city, null);
		ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
		TextView tv_cityname = (TextView) view.findViewById(R.id.tv_cityname);
		PlaceCity city = citys.get(position);
		// A null entry keeps the layout's default image and text.
		if (city != null) {
			if (city.is_select) {
				iv_select.setVisibility(View.VISIBLE);
				tv_cityname.setTextColor(context.getResources().getColor(R.color.red));
			}else {
				iv_select.setVisibility(View.INVISIBLE);
				tv_cityname.setTextColor(context.getResources().getColor(R.color.color_danhui));
			}
			tv_cityname.setText(city.place_name);
		}
		return view;
	}

	public void setDatas(List<PlaceCity> citys) {
		this.citys = citys;
		notifyDataSetChanged();
	}
}
