/*
 * Lists hotels from string-keyed maps, showing a name, a sales count, a distance label and a cover
 * image for each row. The list stays empty until setDatas supplies one, and getCount substitutes
 * an empty list while it is null. Each row reads hotel_name and count with toString, so those keys
 * must be present with non-null values. The distance and cover keys may be missing.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class HotelListViewAdapter extends BaseAdapter {

	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	private Context context;
	private List<Map<String,Object>> list;
	private LayoutInflater linf;

	public HotelListViewAdapter(Context context){
		this.context=context;
		linf = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		if(list == null) list = new ArrayList<Map<String, Object>>();
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vg) {
		ViewHolder holder = null;
		final int num = position;
		View v = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			v = linf.inflate(
					R.layout.activity_hotel_item,
					null);
			holder.tvName = (TextView) v
					.findViewById(R.id.activity_hotel_item_name);
			holder.tvPrice = (TextView) v
					.findViewById(R.id.activity_hotel_item_price);
			holder.tvCount = (TextView) v
					.findViewById(R.id.activity_hotel_item_count);
			holder.tvDistance = (TextView) v
					.findViewById(R.id.activity_hotel_item_distance);
			holder.ivImg=(ImageView) v.findViewById(R.id.activity_hotel_item_iv);
			holder.tvNoSure=(TextView) v.findViewById(R.id.activity_hotel_item_notsure);
		} else {
			v = lmap.get(position);
			holder = (ViewHolder) v.getTag();
		}

		holder.tvName.setText(list.get(num).get("hotel_name").toString());
		// The sales count is shown after the label "销量:".
		holder.tvCount.setText("销量:"+list.get(num).get("count").toString());
		// A missing or empty distance shows "0km".
		if(list.get(num).get("distance") == null || list.get(num).get("distance").toString().equals("")){    
			holder.tvDistance.setText("0km");
		}else{
			// Distance is taken as metres. Exactly "0" shows "0m". Values of 1000 or more are
			// divided by 1000 and shown with two decimals, so "2500" becomes "2.50km". Smaller
			// values stay in metres, so "850" becomes "850.00m". A non-numeric value makes
			// Double.valueOf throw.
			DecimalFormat df = new DecimalFormat("#0.00"); 
			if(list.get(num).get("distance").toString().equals("0")){
				holder.tvDistance.setText("0m");
			}else if(Double.valueOf(list.get(num).get("distance").toString())/1000 >= 1){
				holder.tvDistance.setText(df.format((Double.valueOf(list.get(num).get("distance").toString())/1000))+"km");
			}else{
				holder.tvDistance.setText(df.format(Double.valueOf(list.get(num).get("distance").toString()))+"m");
			}
		}
		// The hotel name is also written into this second text field.
		holder.tvNoSure.setText(list.get(num).get("hotel_name").toString());
		// Without a cover entry, no image request is made for this row.
		if(list.get(position).get("cover")!=null){
			ImageLoader.getInstance().displayImage(
					list.get(position).get("cover").toString(), holder.ivImg, ImageLoaderUtils.getOptions());
		}
		
		return v;
	}
	private class ViewHolder {
		private TextView tvName,tvPrice,tvCount,tvDistance,tvNoSure;
		private ImageView ivImg;
	}
	
	// Replaces the hotel list reference and triggers a redraw. The previous rows are dropped, not
	// appended to.
	public void setDatas(List<Map<String, Object>> list){
		this.list=list;
		notifyDataSetChanged();
	}
}
