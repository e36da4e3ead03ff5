/*
 * Renders group entries from GroupListBean as rows with a rounded avatar, a nickname and a sex
 * badge. It reuses a message-link row layout whose school line is always hidden here. Image
 * options built once in the constructor apply to every remote avatar: memory and disk caching,
 * RGB_565 bitmaps and 30-pixel rounded corners. updateListView swaps in a new list and redraws.
 * The list must be non-null whenever the list view asks for the count.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.GroupListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

@SuppressLint("InflateParams")
public class GroupListAdapter extends BaseAdapter {
	private List<GroupListBean.Data> mList;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public GroupListAdapter(Context context,List<GroupListBean.Data> list){
		this.mContext=context;
		mList=list;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
					// 设置从URI获取图片或加载图片的事件中是否使用任何缓存的布尔型标识
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer( new RoundedBitmapDisplayer(30))// 以像素为单位 设置原始图片的圆角，只适用于本地或网络图片
					.build();

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MsgHodler hodler;
		
		if (convertView == null) {
			hodler = new MsgHodler();
			// This layout has a school field (tv_c) that the group layout lacks. The holder looks
			// it up so that it can be hidden below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_message_link, null);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv_lv_link);
			hodler.iv_sex = (ImageView) convertView.findViewById(R.id.iv_lv_link_sex);
			hodler.tv_t = (TextView) convertView.findViewById(R.id.tv_lv_link_name);
			hodler.tv_c = (TextView) convertView.findViewById(R.id.tv_lv_link_school);
			convertView.setTag(hodler);
		} else {
			hodler = (MsgHodler) convertView.getTag();
		}
		// Hidden on every bind, including on recycled rows, because this adapter never fills the
		// school field.
		hodler.tv_c.setVisibility(View.GONE);
		hodler.tv_t.setText(mList.get(position).nickname);
		String sex=mList.get(position).sex;
		String url=mList.get(position).face;
		// With no face URL a local icon is used instead: "0" gives the female icon, and "1" or any
		// other value gives the male icon.
		if("".equals(url)){
			if("1".equals(sex)){
				hodler.iv.setImageResource(R.drawable.msg_nan_icon);
			}else if("0".equals(sex)){
				hodler.iv.setImageResource(R.drawable.msg_nv_icon);
			}else{
				hodler.iv.setImageResource(R.drawable.msg_nan_icon);
			}
		}else{
			// Non-empty URLs load asynchronously. RGB_565 stores two bytes per pixel where
			// ARGB_8888 stores four.
			imageLoader.displayImage(url,hodler.iv,options);
		}
		// Badge visibility is reset on each bind: it is visible with the matching icon for "1" or
		// "0", and GONE otherwise.
		if("1".equals(sex)){
			hodler.iv_sex.setVisibility(View.VISIBLE);
			hodler.iv_sex.setImageResource(R.drawable.icon_msg_sex_man);
		}else if("0".equals(sex)){
			hodler.iv_sex.setVisibility(View.VISIBLE);
			hodler.iv_sex.setImageResource(R.drawable.icon_msg_sex_woman);
		}else{
			hodler.iv_sex.setVisibility(View.GONE);
		}
		return convertView;
	}

	class MsgHodler {
		ImageView iv,iv_sex;
		TextView tv_t,tv_c;
	}
	/**
	 * Replaces the list reference without copying it and notifies observers so the list view
	 * redraws.
	 */
	public void updateListView(List<GroupListBean.Data> list) {
		mList = list;
		notifyDataSetChanged();
	}
}
