/*
 * Lists a hotel's room types with name, price and market price, and opens
 * HotelAttractionPurchaseActivity when a row's image is tapped. The hotel id, cash, seller id and
 * city id given to the constructor are the same for every row. They travel as intent extras along
 * with the tapped room's id, name and price. Room maps must hold id, house_name, house_price and
 * market_price with non-null values.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.HotelAttractionPurchaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:酒店房型列表适配器
 */
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class HouseTypeListViewAdapter extends BaseAdapter{

	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	private Context context;
	private String hotel_id,cash,seller_id,city_id;
	private List<Map<String, Object>> list;
	private LayoutInflater linf;
	private Intent intent;
	public HouseTypeListViewAdapter(Context context, List<Map<String, Object>> list,String hotel_id,String cash,String seller_id,String city_id){
		this.context=context;
		this.list=list;
		this.seller_id=seller_id;
		this.hotel_id=hotel_id;
		this.cash=cash;
		this.city_id=city_id;
		linf = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list becomes an empty one, so the count is zero.
		if(list == null) list = new ArrayList<Map<String,Object>>();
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
		// num is a final copy of position so the click listener below can capture the row index.
		final int num = position;
		View v = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			v = linf.inflate(R.layout.housetype_listview_item, null);
			holder.tvName = (TextView) v.findViewById(R.id.housetype_listview_item_name);
			holder.tvPrice = (TextView) v.findViewById(R.id.housetype_listview_item_price);
			holder.tvMarketPrice = (TextView) v.findViewById(R.id.housetype_listview_item_marketprice);
			holder.ivFull=(ImageView) v.findViewById(R.id.housetype_listview_item_full);
		} else {
			v = lmap.get(position);
			holder = (ViewHolder) v.getTag();
		}
		// A new listener is set on each bind, so a recycled image launches the purchase for its
		// current position.
		holder.ivFull.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared intent field is rebuilt on every tap, and the "who" extra is set to
				// "hotel".
				intent=new Intent(context, HotelAttractionPurchaseActivity.class);
				intent.putExtra("who", "hotel");
				intent.putExtra("fid", hotel_id);
				intent.putExtra("city_id",city_id);
				// Room fields are read from the list at tap time, not at bind time, so they
				// reflect whichever map sits at that index when the tap happens.
				intent.putExtra("house_id", list.get(num).get("id").toString());
				intent.putExtra("house_name", list.get(num).get("house_name").toString());//房型名称
				intent.putExtra("house_price", list.get(num).get("house_price").toString());//房型价格
				intent.putExtra("cash", cash);
				intent.putExtra("seller_id",seller_id);
				context.startActivity(intent);
			}
		});
		holder.tvName.setText(list.get(num).get("house_name").toString());
		// Both prices are shown after a "￥" sign, without number formatting.
		holder.tvPrice.setText("￥"+list.get(num).get("house_price").toString());
		holder.tvMarketPrice.setText("￥"+list.get(num).get("market_price").toString());
		return v;
	}
	// References to the row's views; only ivFull responds to taps.
	private class ViewHolder {
		private TextView tvName,tvPrice,tvMarketPrice;
		private ImageView ivFull;
	}
}
