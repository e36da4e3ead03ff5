/*
 * Lays out up to four picture cells for a set of local file paths, with a trailing add cell while
 * fewer than four paths are held. getCount adds one cell for the add button below four paths and
 * caps the total at four: 2 paths give 3 cells, while 4 or more give 4. The add cell shows the
 * drawable the layout's ImageView started with, saved in each holder. Clicking the add cell clears
 * a flag on PublishAct_activity and opens the picture dialog.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.PublishAct_activity;
import com.landetec.travel.utils.DialogWZUtil;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PicGridAdapter extends BaseAdapter {
	private Activity mContext;

	public PicGridAdapter(Activity context) {
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
	}

	public void setData(ArrayList<String> datas) {
		gridBeans.clear();
		gridBeans.addAll(datas);
		notifyDataSetChanged();
	}

	ArrayList<String> gridBeans = new ArrayList<String>();

	ImageLoader imageLoader;

	@Override
	public int getCount() {

		return gridBeans.size() < 4 ? gridBeans.size() + 1 : 4;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_picture_grid, null);
			viewHolder.picture_grid_img = (ImageView) view.findViewById(R.id.picture_grid_img);
			// Captured at inflation, before the loader writes anything, so it can be restored when
			// a recycled cell becomes the add cell.
			viewHolder.addDrawable = viewHolder.picture_grid_img.getDrawable();
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Binding happens only when the position equals the parent's current child count; calls
		// for other positions return the view unchanged.
		if (position == parent.getChildCount()) {
		
			if (position<gridBeans.size()) {
				// The prefix turns the stored path into a file URI for the loader.
				imageLoader.displayImage("file:///"+gridBeans.get(position), viewHolder.picture_grid_img, ImageLoaderUtils.getOptions());
			} 
			if (position == gridBeans.size()) {
				// Cancelling the pending load keeps a late image from overwriting the add
				// drawable.
				imageLoader.cancelDisplayTask(viewHolder.picture_grid_img);
				viewHolder.picture_grid_img.setImageDrawable(viewHolder.addDrawable);
			}
			viewHolder.picture_grid_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the add cell reacts to clicks; photo cells get a listener that does
					// nothing.
					if (position == gridBeans.size()) {
						PublishAct_activity.is_iv_uppicture = false;
						DialogWZUtil.showPicDialog(mContext,mContext.getWindowManager());
					}
				}
			});
		}

		return view;
	}

	final static class ViewHolder {
		ImageView picture_grid_img;
		Drawable addDrawable;
	}

}
