/*
 * Lists contacts held as maps, showing the "name" and "mobile" values and also "idcard" when who
 * is "other". setData stores the list together with that mode string. getView looks for a view
 * cached by position in lmap before inflating a new row, then fills it from the map.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ContactAdapter extends BaseAdapter{

	
	private Context context;
	private LayoutInflater linf;
	private List<HashMap> list;
	/**
	 * Maps a row position to its view; getView reuses the entry when one is present.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private String who = "";
	
	public ContactAdapter(Context context){
		this.context = context;
		linf = LayoutInflater.from(context);
	}
	
	public void setData(List<HashMap> list,String who){
		this.list = list;
		this.who = who;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Replaces a null list with an empty one, so the list shows zero rows before setData is
		// called.
		if(null == list){
			list = new ArrayList<HashMap>();
		}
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rentView;
		ViewHolder holder;
		if(lmap.get(position)==null)
		{
			holder = new ViewHolder();
			rentView = linf.inflate(R.layout.contact_listview_item,null);
			holder.tvName = (TextView) rentView.findViewById(R.id.contact_listview_item_tvname);
			holder.tvPhone = (TextView) rentView.findViewById(R.id.contact_listview_item_tvphone);
			holder.tvIdcard = (TextView) rentView.findViewById(R.id.contact_listview_item_tvidcard);
		}
		else 
		{
			rentView = lmap.get(position);
			holder =(ViewHolder) rentView.getTag();
		}
		
		// Each required key must be present, because calling toString on a missing value throws
		// NullPointerException.
		holder.tvName.setText("姓　名："+list.get(position).get("name").toString());
		holder.tvPhone.setText("电　话："+list.get(position).get("mobile").toString());
		// Only the exact mode "other" shows the ID card line. Any other value, including the
		// default empty string, hides it.
		if(who.equals("other"))
		{
			holder.tvIdcard.setVisibility(View.VISIBLE);
			holder.tvIdcard.setText("身份证："+list.get(position).get("idcard").toString());
		}else {
			holder.tvIdcard.setVisibility(View.GONE);
		}
		
		return rentView;
	}
	private class ViewHolder {
		private TextView tvName;
		private TextView tvPhone;
		private TextView tvIdcard;
	}
}
