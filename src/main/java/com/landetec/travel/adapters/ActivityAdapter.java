/*
 * Binds a list of activity entries to recycled rows that show a cover image, route, expiry and
 * interest count. Entries whose uid is "0" get an official badge. Other entries show the
 * publisher's avatar, which opens OthersActivity with that uid. setData swaps the backing list and
 * addData appends to it, and both refresh the list view.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.OthersActivity;
import com.landetec.travel.bean.ActivityBean;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.landetec.travel.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动适配器
 */
public class ActivityAdapter extends BaseAdapter {

	ImageLoader imageLoader;

	private Context context;

	/**
	 * Starts empty so getCount returns 0 before any data arrives; setData replaces this reference
	 * with the caller's list.
	 */
	private List<ActivityBean> activity_list = new ArrayList<ActivityBean>();

	public ActivityAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return activity_list == null ? 0 : activity_list.size();
	}

	@Override
	public ActivityBean getItem(int position) {
		return activity_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ActivityBean activityBean = activity_list.get(position);
		// Inflates the row and caches its child views only for a fresh row; recycled rows reuse
		// the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_item, null);
			holder.activity_cover = (ImageView) convertView.findViewById(R.id.activity_cover);
			holder.activity_official = (ImageView) convertView.findViewById(R.id.activity_official);
			holder.activity_promulgator = (CircleImageView) convertView.findViewById(R.id.activity_promulgator);
			holder.activity_title = (TextView) convertView.findViewById(R.id.activity_title);
			holder.activity_address = (TextView) convertView.findViewById(R.id.activity_address);
			holder.activity_validity = (TextView) convertView.findViewById(R.id.activity_validity);
			holder.activity_intesert = (TextView) convertView.findViewById(R.id.activity_intesert);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no image URL, the pending load is cancelled and the view cleared, so a recycled row
		// does not keep showing the previous entry's cover.
		if (null != activityBean.image) {
			imageLoader.displayImage(activityBean.image, holder.activity_cover, ImageLoaderUtils.getOptions());
		} else {
			imageLoader.cancelDisplayTask(holder.activity_cover);
			holder.activity_cover.setImageDrawable(null);
		}
		// uid must be non-null, since equals is called on it. For "0", the avatar is hidden with
		// INVISIBLE, so it still keeps its layout space.
		if (activityBean.uid.equals("0")) {
			holder.activity_official.setVisibility(View.VISIBLE);
			holder.activity_promulgator.setVisibility(View.INVISIBLE);
		} else {
			holder.activity_official.setVisibility(View.INVISIBLE);
			holder.activity_promulgator.setVisibility(View.VISIBLE);
			if (null != activityBean.face && !activityBean.face.equals("")) {
				imageLoader.displayImage(activityBean.face, holder.activity_promulgator);
			} else {
				imageLoader.cancelDisplayTask(holder.activity_promulgator);
				holder.activity_promulgator.setImageDrawable(null);
			}
			// The listener is set again on every bind, so a recycled avatar opens the profile of
			// the entry now shown.
			holder.activity_promulgator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OthersActivity.class);
					intent.putExtra("userId", activityBean.uid);
					context.startActivity(intent);
				}
			});
		}
		holder.activity_title.setText(activityBean.title);
		// For example, chufadi "A" and mudidi "B" display as "A-B"; on the next line the end time
		// is followed by a fixed validity suffix.
		holder.activity_address.setText(activityBean.chufadi + "-" + activityBean.mudidi);
		holder.activity_validity.setText(activityBean.end_time + "日前有效");
		holder.activity_intesert.setText(activityBean.interest_num);
		return convertView;
	}

	public class ViewHolder {
		public ImageView activity_cover;
		public ImageView activity_official;
		public CircleImageView activity_promulgator;
		public TextView activity_title;
		public TextView activity_address;
		public TextView activity_validity;
		public TextView activity_intesert;
	}

	public void setData(List<ActivityBean> activity_list) {
		this.activity_list = activity_list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to whichever list is currently held, which is the one last passed to setData if
	 * setData was called.
	 */
	public void addData(List<ActivityBean> activity_list) {
		this.activity_list.addAll(activity_list);
		notifyDataSetChanged();
	}

}
