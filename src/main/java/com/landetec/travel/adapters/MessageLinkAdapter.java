/*
 * Binds MessageLinkBean.Data entries to rows that show an avatar, nickname, school name and a sex
 * icon, and tapping an avatar opens OthersActivity for that row's user. The constructor sets up
 * the shared ImageLoader and one set of display options. getView reuses recycled rows through the
 * MsgHodler tag, so findViewById runs only when a row is first inflated. The list is held by
 * reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.OthersActivity;
import com.landetec.travel.bean.MessageLinkBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MessageLinkAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageLinkBean.Data> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public MessageLinkAdapter(Context context,List<MessageLinkBean.Data> list) {
		mContext = context;
		mList = list;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
		// of 4 for ARGB_8888) and drawn with 30-pixel rounded corners.
		options = new DisplayImageOptions.Builder() 
		.cacheInMemory(true) 
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(30)) 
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Final so the click listener below can capture this row's entry.
		final MessageLinkBean.Data data = mList.get(position);
		MsgHodler hodler = null;
		if(view==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_message_link, null);
			hodler = new MsgHodler();
			hodler.iv = (ImageView) view.findViewById(R.id.iv_lv_link);
			hodler.iv_sex = (ImageView) view.findViewById(R.id.iv_lv_link_sex);
			hodler.tv_t = (TextView) view.findViewById(R.id.tv_lv_link_name);
			hodler.tv_c = (TextView) view.findViewById(R.id.tv_lv_link_school);
			view.setTag(hodler);
		}else{
			hodler = (MsgHodler) view.getTag();
		}
		hodler.tv_c.setText(mList.get(position).school_name);
		hodler.tv_t.setText(mList.get(position).nickname);
		String sex = mList.get(position).sex;
		String url = mList.get(position).face;
		imageLoader.displayImage(url, hodler.iv, options);
		// Sex codes: "1" shows the man icon, "0" or "2" the woman icon, and any other value, null
		// included, hides the icon with GONE so it takes no space.
		if("1".equals(sex)){
			hodler.iv_sex.setVisibility(View.VISIBLE);
			hodler.iv_sex.setImageResource(R.drawable.icon_msg_sex_man);
		}else if("0".equals(sex)||"2".equals(sex)){
			hodler.iv_sex.setVisibility(View.VISIBLE);
			hodler.iv_sex.setImageResource(R.drawable.icon_msg_sex_woman);
		}else{
			hodler.iv_sex.setVisibility(View.GONE);
		}
		// Set on every bind, not only at inflation, so a recycled row's avatar opens the user now
		// shown in it rather than the one it held before.
		hodler.iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,OthersActivity.class);
				intent.putExtra("userId", data.user_id);
				mContext.startActivity(intent);
			}
		});
		return view;
	}
	

	/**
	 * Caches the row's child views so they are looked up once per inflated row.
	 */
	class MsgHodler{
		ImageView iv;
		ImageView iv_sex;
		TextView tv_t;
		TextView tv_c;
	}

}
