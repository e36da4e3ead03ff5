/*
 * Shows group members as rows with an avatar, a nickname and a sex badge. The constructor builds
 * one set of image options used for every remote avatar: memory and disk caching, RGB_565 bitmaps
 * and 30-pixel rounded corners. Rows are recycled through a MsgHodler stored as the row tag. The
 * list passed in is kept as given and must be non-null, because getCount calls size on it
 * directly.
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
public class GroupInfoAdapter extends BaseAdapter {
	private List<GroupListBean.Data> mList;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public GroupInfoAdapter(Context context,List<GroupListBean.Data> list){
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_group_info, null);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv_lv_link);
			hodler.iv_sex = (ImageView) convertView.findViewById(R.id.iv_lv_link_sex);
			hodler.tv_t = (TextView) convertView.findViewById(R.id.tv_lv_link_name);
			convertView.setTag(hodler);
		} else {
			hodler = (MsgHodler) convertView.getTag();
		}
		// All three fields are read from the same list entry for this position.
		hodler.tv_t.setText(mList.get(position).nickname);
		String sex=mList.get(position).sex;
		String url=mList.get(position).face;
		// An empty face URL falls back to a bundled avatar: "1" picks the male icon, "0" the
		// female icon, and any other value also the male icon.
		if("".equals(url)){
			if("1".equals(sex)){
				hodler.iv.setImageResource(R.drawable.msg_nan_icon);
			}else if("0".equals(sex)){
				hodler.iv.setImageResource(R.drawable.msg_nv_icon);
			}else{
				hodler.iv.setImageResource(R.drawable.msg_nan_icon);
			}
		}else{
			// Any non-empty URL loads asynchronously with the rounded-corner options.
			imageLoader.displayImage(url,hodler.iv,options);
		}
		// The badge shows only for "1" or "0"; any other sex value sets it to GONE, so a recycled
		// row does not keep an earlier badge.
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

	/**
	 * Caches the row's child views and is attached as the row view's tag.
	 */
	class MsgHodler {
		ImageView iv,iv_sex;
		TextView tv_t;
	}
}
