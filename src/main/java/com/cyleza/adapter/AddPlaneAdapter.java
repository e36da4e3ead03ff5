/*
 * Binds a list of PlanePassagerBean rows to the item_add_passager_lv layout, showing each row's
 * type, number and name, with a checkbox that mirrors the bean's isChoice flag. Checkbox clicks go
 * back to the owning AddPlaneActiviry through choicePeople, with the row position and the new
 * checked state. The edit icon opens AddNewPlaneActivity with that row's fields as extras. The
 * list is kept by reference, so changes the caller makes appear after the adapter is notified.
 */
package com.cyleza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.activity.AddNewPlaneActivity;
import com.cyleza.activity.AddPlaneActiviry;
import com.cyleza.bean.PlanePassagerBean;

import java.util.List;

@SuppressLint("InflateParams")
public class AddPlaneAdapter extends BaseAdapter{

	/**
	 * Kept by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<PlanePassagerBean> objects;
	private LayoutInflater layoutInflater;
	private AddPlaneActiviry mActiviry;
	private Context context;
	@Override
	public int getCount() {
		return objects.size();
	}

	/**
	 * The activity receives selection callbacks, and the context is used both for inflating rows
	 * and for starting the edit screen.
	 */
	public AddPlaneAdapter(AddPlaneActiviry activity,Context context,List<PlanePassagerBean> objects){
		this.context=context;
		this.mActiviry=activity;
		this.objects=objects;
		layoutInflater=LayoutInflater.from(context);
	}
	@Override
	public PlanePassagerBean getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list order is
		// unchanged.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final int p = position;
		// A recycled row already carries its ViewHolder in its tag, which avoids repeating the
		// findViewById lookups on every scroll.
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.item_add_passager_lv, null);
			viewHolder=new ViewHolder();
			viewHolder.tvLvAddPassagerName=(TextView) convertView.findViewById(R.id.tv_lv_add_passager_name);
			viewHolder.cbAddPassager=(CheckBox) convertView.findViewById(R.id.cb_add_passager);
			viewHolder.tvLvAddPassagerIdentify=(TextView) convertView.findViewById(R.id.tv_lv_add_passager_identify);
			viewHolder.tv_lv_add_passager_type=(TextView) convertView.findViewById(R.id.tv_lv_add_passager_type);
			viewHolder.ivLvAddPassagerModify=(ImageView) convertView.findViewById(R.id.iv_lv_add_passager_modify);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final PlanePassagerBean passagerBean=objects.get(position);
		viewHolder.tv_lv_add_passager_type.setText(passagerBean.type);
		viewHolder.tvLvAddPassagerIdentify.setText(passagerBean.number);
		viewHolder.tvLvAddPassagerName.setText(passagerBean.name);
		// The checked state must be set explicitly in both branches, because a recycled row may
		// still show the previous item's state.
		if(passagerBean.isChoice){
			viewHolder.cbAddPassager.setChecked(true);
		}else{
			viewHolder.cbAddPassager.setChecked(false);
		}
		final CheckBox box=viewHolder.cbAddPassager;
		// A new listener replaces the old one on each bind, so a recycled checkbox always reports
		// its current position p.
		viewHolder.cbAddPassager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the checkbox has already toggled, so isChecked gives
				// the state the user just chose.
				if(box.isChecked()){
					mActiviry.choicePeople(p, true);
				}else{
					mActiviry.choicePeople(p, false);
				}
			}
		});
		viewHolder.ivLvAddPassagerModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AddNewPlaneActivity.class);
				intent.putExtra("Pname",objects.get(p).name);
				intent.putExtra("Pcode",objects.get(p).code);
				intent.putExtra("Ptype",objects.get(p).type);
				intent.putExtra("Pidentify",objects.get(p).number);
				// The position is sent 1-based: row 0 is sent as 1.
				intent.putExtra("Pposition",p+1);
				// Pmodify is sent as the string "true", not a boolean, so the receiver must read
				// it as a string extra.
				intent.putExtra("Pmodify","true");
				intent.putExtra("Psex",objects.get(p).sex);
				intent.putExtra("Pbirthday",objects.get(p).birthday);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the row's child views once they are found, and is stored as the row's tag.
	 */
	protected class ViewHolder{
		private TextView tvLvAddPassagerName;
		private TextView tvLvAddPassagerIdentify;
		private TextView tv_lv_add_passager_type;
		private CheckBox cbAddPassager;
		private ImageView ivLvAddPassagerModify;
	}
}
