/*
 * Adapter that shows one picture per URL in a list of strings. Views are reused, and the shared
 * image loader fills each view with the common display options.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landetec.travel.R;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组网络图片（地址列表），每项一张
 */
public class DetailsImgAdapter extends BaseAdapter {

	private Context context;
	private List<String> list = new ArrayList<String>();
	/**
	 * The shared loader instance, taken once per adapter.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	public DetailsImgAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the caller's list itself and refreshes. Subclasses such as JuzhaoAdapter feed their
	 * data through this method.
	 */
	public void setData(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of the item layout is cast to ImageView below, so the layout's root must be
			// an ImageView.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_details_img, parent, false);
		}
		// On a reused view this loads the new URL into it for the current position.
		loader.displayImage(list.get(position), (ImageView) convertView, ImageLoaderUtils.getOptions());
		return convertView;
	}
}
