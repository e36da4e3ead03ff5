/*
 * Lists FreeBean entries, each with a cover, title, original and current price, and score. setData
 * replaces the contents for a fresh load, while setLoderData appends a further batch; both refresh
 * the list. getView fills recycled rows through ViewHolder and loads covers with the shared
 * ImageLoader.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.FreeListResult.FreeBean;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由行
 */
public class FreeAdapter extends BaseAdapter {
	private List<FreeBean> activity_list = new ArrayList<FreeBean>();
	private Context context;

	public FreeAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// activity_list is created at construction and only cleared or appended afterwards, so the
		// size is read from the same list object every time.
		return activity_list == null ? 0 : activity_list.size();
	}

	@Override
	public FreeBean getItem(int position) {
		return activity_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FreeBean freeBean = activity_list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_free_list, null);
			holder.free_img = (ImageView) convertView
					.findViewById(R.id.free_img);
			holder.free_name = (TextView) convertView
					.findViewById(R.id.free_name);
			holder.free_price = (TextView) convertView
					.findViewById(R.id.free_price);
			holder.free_pament = (TextView) convertView
					.findViewById(R.id.free_pament);
			holder.free_score = (TextView) convertView
					.findViewById(R.id.free_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null cover skips loading, leaving a recycled row's earlier image in place.
		if (freeBean.cover != null) {
			imageLoader.displayImage(freeBean.cover, holder.free_img,
					ImageLoaderUtils.getOptions());
		}
		holder.free_name.setText(freeBean.title);
		// market_total is labelled as the original price and mf_total as the current one; both are
		// printed as stored, after the currency sign.
		holder.free_price.setText("原价 ¥" + freeBean.market_total);
		holder.free_pament.setText("¥" + freeBean.mf_total);
		holder.free_score.setText(freeBean.score + "分");

		return convertView;
	}

	public class ViewHolder {
		public ImageView free_img;
		public TextView free_name;
		public TextView free_price;
		public TextView free_pament;
		public TextView free_score;
	}

	/**
	 * Clears first, so a refresh replaces the rows instead of adding to them.
	 */
	public void setData(List<FreeBean> list) {
		activity_list.clear();
		activity_list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, so passing the same batch twice shows its rows twice.
	 */
	public void setLoderData(List<FreeBean> list) {
		activity_list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 加载器
	 */
	ImageLoader imageLoader;

}
