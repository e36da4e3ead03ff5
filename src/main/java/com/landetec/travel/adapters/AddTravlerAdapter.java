/*
 * Shows saved travellers as checkable rows for AddnewTravlerActivity. Each row's check state is
 * drawn from the bean's isChoice. A tap on the box is not stored here but reported through
 * choicePeople with the row position. The edit icon opens AddTravlerActivity for a result, passing
 * the row position and bean, and getBean returns the first chosen traveller.
 */
package com.landetec.travel.adapters;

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
import com.landetec.travel.activitys.shop.AddTravlerActivity;
import com.landetec.travel.activitys.shop.AddnewTravlerActivity;
import com.landetec.travel.bean.CommontouristsBean;

import java.util.List;

@SuppressLint("InflateParams")
public class AddTravlerAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<CommontouristsBean> list;
	private Context context;
	private AddnewTravlerActivity mActiviry;

	public AddTravlerAdapter(AddnewTravlerActivity mActiviry, Context context) {
		this.mActiviry = mActiviry;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns the position itself rather than the bean; code that needs the bean goes through
	 * getBean or the list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected class ViewHolder {
		private TextView tvLvAddPassagerName;
		private CheckBox cbAddPassager;
		private TextView tvLvAddPassagerIdentify;
		private TextView tv_lv_add_passager_type;
		private ImageView ivLvAddPassagerModify;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_add_passager_lv, null);
			viewHolder = new ViewHolder();
			viewHolder.tvLvAddPassagerName = (TextView) convertView.findViewById(R.id.tv_lv_add_passager_name);
			viewHolder.cbAddPassager = (CheckBox) convertView.findViewById(R.id.cb_add_passager);
			viewHolder.tvLvAddPassagerIdentify = (TextView) convertView.findViewById(R.id.tv_lv_add_passager_identify);
			viewHolder.tv_lv_add_passager_type = (TextView) convertView.findViewById(R.id.tv_lv_add_passager_type);
			viewHolder.ivLvAddPassagerModify = (ImageView) convertView.findViewById(R.id.iv_lv_add_passager_modify);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommontouristsBean object = list.get(position);
		viewHolder.tvLvAddPassagerIdentify.setText(object.icard);
		viewHolder.tvLvAddPassagerName.setText(object.name);
		// The box is reset from isChoice on every bind, so a recycled row never keeps the previous
		// row's checked state.
		if (object.isChoice) {
			viewHolder.cbAddPassager.setChecked(true);
		} else {
			viewHolder.cbAddPassager.setChecked(false);
		}
		final CheckBox box = viewHolder.cbAddPassager;
		// Reads the box after the click has toggled it, then passes the position and the new state
		// to the activity.
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (box.isChecked()) {
					mActiviry.choicePeople(position, true);
				} else {
					mActiviry.choicePeople(position, false);
				}
			}
		});

		viewHolder.ivLvAddPassagerModify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddTravlerActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("CommontouristsBean", object);
				// Started from the activity rather than the context, so the result for request
				// code 1111 is delivered to AddnewTravlerActivity.
				mActiviry.startActivityForResult(intent, 1111);
			}
		});
		return convertView;
	}

	public void setDatas(List<CommontouristsBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns the first bean with isChoice set, or null when none is chosen; setDatas must have
	 * supplied a list first. For example, flags false, true, true give the second bean.
	 */
	public CommontouristsBean getBean() {
		CommontouristsBean bean = null;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChoice) {
				bean = list.get(i);
				break;
			}
		}
		return bean;
	}

}
