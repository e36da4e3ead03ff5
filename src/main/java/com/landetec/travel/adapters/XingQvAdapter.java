/*
 * Avatar grid: each cell is an image loaded from a Love item's face URL. setDatas replaces the
 * list and refreshes the grid, and InterestGridAdapter feeds its data through it.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landetec.travel.R;
import com.landetec.travel.bean.Love;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 感兴趣的人：头像宫格
 */
public class XingQvAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty; setDatas keeps the caller's list itself.
	 */
	private List<Love> list = new ArrayList<Love>();
	private ImageLoader loader = ImageLoader.getInstance();

	public XingQvAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<Love> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Love getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of the item layout is cast to ImageView below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xingqv, parent, false);
		}
		// Only face is used from each item.
		loader.displayImage(list.get(position).face, (ImageView) convertView, ImageLoaderUtils.getOptions());
		return convertView;
	}
}
