/*
 * Shows related products, each with a cover, a title, a price and a sales count. The title is
 * taken from the first non-empty one of title, hotel_name and scenery_name. setDatas replaces the
 * list reference and redraws, and getItem returns the product bean at the position.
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
import com.landetec.travel.bean.RelateProductBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RelateProductAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as an empty list so getCount is 0 before setDatas; passing null later also yields 0
	 * through the check in getCount.
	 */
	private List<RelateProductBean> product_list = new ArrayList<RelateProductBean>();
	ImageLoader imageLoader;

	public RelateProductAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return (product_list == null) ? 0 : product_list.size();
	}

	@Override
	public RelateProductBean getItem(int position) {
		// Returns the bean directly; a position outside the list throws IndexOutOfBoundsException.
		return product_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is read before any view setup, relying on position being below getCount.
		RelateProductBean productBean = product_list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_item, null);
			holder.product_cover = (ImageView) convertView.findViewById(R.id.product_cover);
			holder.product_title = (TextView) convertView.findViewById(R.id.product_title);
			holder.product_money = (TextView) convertView.findViewById(R.id.product_money);
			holder.product_volume = (TextView) convertView.findViewById(R.id.product_volume);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The two-argument call uses the loader's default display options.
		imageLoader.displayImage(productBean.cover, holder.product_cover);
		// Example: with title "" and hotel_name "Lake", the row shows "Lake"; if all three are
		// null or empty, setText is skipped and the text stays as it was.
		if (productBean.title != null && !productBean.title.equals("")) {
			holder.product_title.setText(productBean.title);
		} else if (productBean.hotel_name != null && !productBean.hotel_name.equals("")) {
			holder.product_title.setText(productBean.hotel_name);
		} else if (productBean.scenery_name != null && !productBean.scenery_name.equals("")) {
			holder.product_title.setText(productBean.scenery_name);
		}

		// String concatenation prints a null cash as "¥null" and a null sales as "销量:null".
		holder.product_money.setText("¥" + productBean.cash);
		holder.product_volume.setText("销量:" + productBean.sales);
		return convertView;
	}

	public class ViewHolder {
		public ImageView product_cover;
		public TextView product_title;
		public TextView product_money;
		public TextView product_volume;
	}

	public void setDatas(List<RelateProductBean> product_list) {
		this.product_list = product_list;
		this.notifyDataSetChanged();
	}

}
