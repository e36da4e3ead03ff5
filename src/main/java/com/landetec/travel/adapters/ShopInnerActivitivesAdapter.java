/*
 * Shows at most the first three entries of a list of activities, each as an image with a title.
 * The list is supplied in the constructor and kept as given; the adapter has no setter for it.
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
import com.landetec.travel.bean.Activitives;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopInnerActivitivesAdapter extends BaseAdapter {

	private Context context;
	private List<Activitives> list;
	ImageLoader imageLoader;

	public ShopInnerActivitivesAdapter(Context context, List<Activitives> list) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		this.list= list;
	}

	@Override
	public int getCount() {

		// Caps the row count at three: 5 entries give 3 rows and 2 give 2; a null list throws
		// NullPointerException.
		return 3 > list.size()? list.size():3;
	}

	@Override
	public Activitives getItem(int position) {
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_shop_item_activity, null);
			holder.iv_activity1 = (ImageView) view.findViewById(R.id.iv_activity1);
			holder.tv_acname1 = (TextView) view.findViewById(R.id.tv_acname1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}
		Activitives activitives = list.get(position);
		// A null image skips the load, so the recycled cell keeps whatever image it showed before.
		if (activitives.image != null) {
			imageLoader.displayImage(activitives.image, holder.iv_activity1, ImageLoaderUtils.getOptions());
		}
		
		holder.tv_acname1.setText(activitives.title);
		return view;
	}

	public class ViewHolder {
		public ImageView iv_activity1;
		public TextView tv_acname1;

	}

}
