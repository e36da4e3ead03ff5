/*
 * Shows home cities as a grid of name cells. Tapping a cell saves that city through
 * CityUtils.SaveCity, then returns it to the hosting Activity with RESULT_OK and finishes the
 * Activity. setData copies the given entries into the adapter's own list and refreshes the grid.
 */
package com.landetec.travel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.utils.CityUtils;

import java.util.ArrayList;
import java.util.List;

public class CityGridAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Starts empty and is never null, so getCount and getItem work before setData is called.
	 */
	private List<HomeCityBean> cityBeans = new ArrayList<HomeCityBean>();
	
	public CityGridAdapter(Activity mContext){
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return cityBeans.size();
	}

	public void setData(List<HomeCityBean> beans){
		cityBeans.clear();
		cityBeans.addAll(beans);
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return cityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured as final so that the cell's click handler acts on this position's city.
		final HomeCityBean timeBean = cityBeans.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_grid, null);
			viewHolder.item_city_grid = (TextView) convertView.findViewById(R.id.item_city_grid);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.item_city_grid.setText(timeBean.area_name);
		// The listener is set again on every bind because a recycled cell would otherwise still
		// point at an earlier city.
		viewHolder.item_city_grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// The save happens before setResult and finish, so the chosen city is stored even
				// if the caller ignores the result.
				CityUtils.SaveCity(mContext, timeBean);
				
				Intent intent = new Intent();
				// The result carries the area id and name as separate extras and also the whole
				// bean, so the caller can read either form.
				intent.putExtra("id", timeBean.area_id);
				intent.putExtra("name", timeBean.area_name);
				intent.putExtra("cityBean", timeBean);
				mContext.setResult(Activity.RESULT_OK, intent);
				mContext.finish();
				
			}
		});
		return convertView;
	}
	
	static final class ViewHolder {
		TextView item_city_grid;
	}

}
