/*
 * Feeds a grid of city cells followed by one extra "更多" cell at the end. Each city's is_select
 * flag picks red or gray styling, and the trailing cell's styling comes from the flag passed to
 * setLast. With three cities getCount returns 4: positions 0 to 2 show city names and position 3
 * shows the extra cell.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.PlaceCity;

import java.util.ArrayList;
import java.util.List;

public class GrilAdapter extends BaseAdapter {
private Context context;
private List<PlaceCity> domestic =new ArrayList<PlaceCity>();
private boolean lastB=false;
	public GrilAdapter(Context context) {
		this.context=context;
	}
	@Override
	public int getCount() {
		// Adds one cell for the trailing entry, so a null list still yields that single cell.
		return domestic==null?1:domestic.size()+1;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call instead of reusing convertView.
		TextView img=new TextView(context);
		img.setGravity(Gravity.CENTER);
		if (domestic!=null && position<domestic.size()) {
			PlaceCity city=domestic.get(position);
			if (city.is_select) {
				img.setBackgroundResource(R.drawable.bg_city_red);
				img.setTextColor(context.getResources().getColor(R.color.tilte_red));
			}else {
				img.setBackgroundResource(R.drawable.bg_city_gray);
				img.setTextColor(context.getResources().getColor(R.color.color_xuan_hui));
			}
			img.setText(city.place_name);
		}else {
			if (lastB) {
				img.setBackgroundResource(R.drawable.bg_city_red);
				img.setTextColor(context.getResources().getColor(R.color.tilte_red));
			}else {
				img.setBackgroundResource(R.drawable.bg_city_gray);
				img.setTextColor(context.getResources().getColor(R.color.color_xuan_hui));
			}
			img.setText("更多");
		}
		// Cells that are neither focusable nor clickable leave touch handling to the grid's own
		// item click listener.
		img.setFocusable(false);
		img.setClickable(false);
		return img;
	}
	public void setDatas(List<PlaceCity> domestic){
		this.domestic=domestic;
		notifyDataSetChanged();
	}
	/**
	 * Replaces the cities and the trailing cell's highlight state together, then redraws.
	 */
	public void setLast(List<PlaceCity> domestic,boolean b){
		this.domestic=domestic;
		lastB=b;
		notifyDataSetChanged();
	}
	
}
