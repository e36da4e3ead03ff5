/*
 * Shows a list of cities sorted with PinyinComparator and puts a letter header above the first
 * city of each letter group. setData copies and sorts the incoming beans. getView then calls
 * getSectionForPosition and getPositionForSection to decide whether a row starts its group.
 * Tapping a city name saves it through CityUtils.SaveCity, returns its id, name and bean to the
 * calling activity with RESULT_OK, and finishes that activity.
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
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.utils.CityUtils;
import com.landetec.travel.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityListAdapter extends BaseAdapter
{
	/**
	 * Held as an Activity, not a plain Context, because row clicks call setResult and finish on
	 * it.
	 */
	private Activity mContext;

	public CityListAdapter(Activity context) {

		mContext = context;
		pinyinComparator = new PinyinComparator();
	}
	@Override
	public int getCount() {
		return allCityBeans.size();
	}
	private PinyinComparator pinyinComparator; 
	private List<HomeCityBean> allCityBeans = new ArrayList<HomeCityBean>();
	/**
	 * Copies the entries into the adapter's own list, so sorting never reorders the caller's list.
	 * The sort runs before notifyDataSetChanged so the header logic sees grouped rows.
	 */
	public void setData(List<HomeCityBean> datas)
	{
		allCityBeans.clear();
		allCityBeans.addAll(datas);
		Collections.sort(allCityBeans, pinyinComparator);
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return allCityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder viewHolder = null;
		final HomeCityBean bean =allCityBeans.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allcity_list, null);
			viewHolder.item_city = (TextView) convertView.findViewById(R.id.item_city);
			viewHolder.item_city_A_Z = (TextView) convertView.findViewById(R.id.item_city_A_Z);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A header shows only on the row that is the first one with the same initial; for example,
		// sorted letters A, A, B give headers at rows 0 and 2.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)){
			viewHolder.item_city_A_Z.setVisibility(View.VISIBLE);
			viewHolder.item_city_A_Z.setText(bean.letter);
		}else{
			viewHolder.item_city_A_Z.setVisibility(View.GONE);
		}
		viewHolder.item_city.setText(allCityBeans.get(position).area_name);
		viewHolder.item_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CityUtils.SaveCity(mContext,bean);
				Intent intent = new Intent();
				intent.putExtra("id",bean.area_id);
				intent.putExtra("name",bean.area_name);
				intent.putExtra("cityBean",bean);
				mContext.setResult(Activity.RESULT_OK, intent);
				mContext.finish();
			}
		});
		
		return convertView;
	}

	/**
	 * Returns the character code of the row letter's first character, so 'B' gives 66. An empty
	 * letter string throws StringIndexOutOfBoundsException.
	 */
	public int getSectionForPosition(int position) {  
        return allCityBeans.get(position).letter.charAt(0);
    }  
  
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {  
        for (int i = 0; i < getCount(); i++) {  
            String sortStr = allCityBeans.get(i).letter;  
            char firstChar = sortStr.toUpperCase().charAt(0);  
            if (firstChar == section) {  
                return i;  
            }  
        }  
  
        return -1;  
    }

	final static class ViewHolder {
		TextView item_city,item_city_A_Z;
	}
}
