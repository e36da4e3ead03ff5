/*
 * Shows a grid of images, loading each entry's url into a recycled cell through the shared image
 * loader. setData copies the given entries into the adapter's own list and redraws.
 */
package com.landetec.travel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.OtherPeopleImagesBean;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OtherPicAdapter extends BaseAdapter {
	private Activity mContext;
	protected static final String UserInfoActivity = null;

	public OtherPicAdapter(Activity mContext) {
		imageLoader = ImageLoader.getInstance();

		this.mContext = mContext;
	}
 
	public void setData(List<OtherPeopleImagesBean.Data> albums) {
		// The contents are copied, so later changes to the caller's list are not seen; a null
		// argument makes addAll throw NullPointerException.
		gridBeans.clear();
		gridBeans.addAll(albums);
		notifyDataSetChanged();
	}
	
	
	public List<OtherPeopleImagesBean.Data> gridBeans = new ArrayList<OtherPeopleImagesBean.Data>();


	ImageLoader imageLoader;

	@Override
	public int getCount() {
		// The internal list is never null, so no null check is needed here.
		return gridBeans.size();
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
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_user_pic_grid, null);
			viewHolder.grid_round_image=(ImageView)view.findViewById(R.id.grid_round_image);
			viewHolder.grid_delete=(TextView)view.findViewById(R.id.grid_delete);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
	  // Only the picture is bound per position; the grid_delete view is looked up but not set
	  // here.
	  imageLoader.displayImage(gridBeans.get(position).url, viewHolder.grid_round_image, ImageLoaderUtils.getOptions());
		return view;
	}

	final static class ViewHolder {
		TextView grid_delete;
		ImageView grid_round_image;
	}


}
