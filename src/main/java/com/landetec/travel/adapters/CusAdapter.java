/*
 * Shows CusBean entries, each with a cover image, title and budget. setData replaces the adapter's
 * own list contents and refreshes the view. getView fills recycled rows through ViewHolder and
 * loads covers asynchronously with the shared ImageLoader.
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
import com.landetec.travel.bean.CusBean;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制
 */
public class CusAdapter extends BaseAdapter {
	private List<CusBean> activity_list = new ArrayList<CusBean>();
	private Context context;

	public CusAdapter(Context context) {
		super();
		this.context = context;
		// The singleton loader is fetched once here and reused for every row.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return activity_list == null ? 0 : activity_list.size();
	}

	@Override
	public CusBean getItem(int position) {
		return activity_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CusBean freeBean = activity_list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_cus_list, null);
			holder.cus_img = (ImageView) convertView.findViewById(R.id.cus_img);
			holder.cus_name = (TextView) convertView
					.findViewById(R.id.cus_name);
			holder.cus_pament = (TextView) convertView
					.findViewById(R.id.cus_pament);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null cover skips loading, so a recycled row can keep an earlier cover.
		if (freeBean.cover != null) {
			imageLoader.displayImage(freeBean.cover, holder.cus_img,
					ImageLoaderUtils.getOptions());
		}
		holder.cus_name.setText(freeBean.title);
		// The budget is printed exactly as stored, after the currency sign, with no number
		// formatting.
		holder.cus_pament.setText("¥" + freeBean.budget);

		return convertView;
	}

	public class ViewHolder {
		public ImageView cus_img;
		public TextView cus_name;
		public TextView cus_pament;

	}

	/**
	 * Copies the entries into the adapter's list instead of keeping the caller's list. Passing
	 * null throws from addAll.
	 */
	public void setData(List<CusBean> list) {
		activity_list.clear();
		activity_list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 加载器
	 */
	ImageLoader imageLoader;

}
