/*
 * Binds MessageMsgBean.Data entries to conversation rows showing an avatar, nickname, a preview of
 * the last message, its time and a sex icon. getView reuses rows through the MsgHodler tag, turns
 * the last message into preview text according to its type, and formats the time with
 * getStrByLong. The list is held by reference and read on each call, so a change in its size needs
 * notifyDataSetChanged.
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
import com.landetec.travel.bean.MessageMsgBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MessageMsgAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageMsgBean.Data> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public MessageMsgAdapter(Context context,List<MessageMsgBean.Data> list) {
		mContext = context;
		mList = list;
		imageLoader = ImageLoader.getInstance();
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		MsgHodler hodler = null;
		if(view==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_message_msg, null);
			hodler = new MsgHodler();
			hodler.iv = (ImageView) view.findViewById(R.id.iv_lv_msg);
			hodler.iv_lv_msg_sex = (ImageView) view.findViewById(R.id.iv_lv_msg_sex);
			hodler.tv_t = (TextView) view.findViewById(R.id.tv_lv_msg_title);
			hodler.tv_c = (TextView) view.findViewById(R.id.tv_lv_msg_content);
			hodler.tv_lv_msg_time = (TextView) view.findViewById(R.id.tv_lv_msg_time);
			view.setTag(hodler);
		}else{
			hodler = (MsgHodler) view.getTag();
		}
		MessageMsgBean.Data data = mList.get(position);
		// A null type is treated as "", which later selects the icon_msg_sex_g image instead of
		// the sex codes.
		String type = "";
		if(data.type !=null){
			type = data.type;
		}
		String name = data.nickname;
		hodler.tv_t.setText(name);
		// If building the string throws, hex stays "" and the JSON parse below fails into its
		// catch, leaving the preview empty.
		String hex = "";
		try{
			hex = new String(data.last_msg);
		}catch(Exception e){
			e.printStackTrace();
		}
		String content ="";
		// Only "RC:TxtMsg" carries JSON to parse, and its "content" field becomes the preview.
		// Image, voice, image-text and location types get fixed bracketed labels, and any other
		// type leaves the preview empty.
		if("RC:TxtMsg".equals(data.last_msg_type)){
			try {
				JSONObject jsonObject = new JSONObject(hex);
				content = jsonObject.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("RC:ImgMsg".equals(data.last_msg_type)){
			content = "[图片消息]";
		}else if("RC:VcMsg".equals(data.last_msg_type)){
			content = "[语音消息]";
		}else if("RC:ImgTextMsg".equals(data.last_msg_type)){
			content = "[图文消息]";
		}else if("RC:LBSMsg".equals(data.last_msg_type)){
			content = "[位置消息]";
		}
		hodler.tv_c.setText(content);
		String time = getStrByLong(data.last_time);
		hodler.tv_lv_msg_time.setText(time);
		String img = data.face;
		// Only values starting with "http" are loaded from the network; anything else shows the
		// logo drawable.
		if(img.startsWith("http")){
			imageLoader.displayImage(img, hodler.iv, options);
		}else{
			hodler.iv.setImageResource(R.drawable.logo);
		}
		String sex = data.sex;
		// With a non-empty type, "1" picks the man icon and "0" the woman icon; an empty type
		// always shows icon_msg_sex_g.
		if(!"".equals(type)){
			if("1".equals(sex)){
				hodler.iv_lv_msg_sex.setImageResource(R.drawable.icon_msg_sex_man);
			}else if("0".equals(sex)){
				hodler.iv_lv_msg_sex.setImageResource(R.drawable.icon_msg_sex_woman);
			}
		}else{
			hodler.iv_lv_msg_sex.setImageResource(R.drawable.icon_msg_sex_g);
		}
		return view;
	}
	
	/**
	 * Formats a millisecond timestamp: time of day if within the last day, otherwise the date.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getStrByLong(String str){
		// If str is null or not a number, Long.parseLong throws, strL stays 0 (the epoch), and
		// since that is more than a day ago it prints as a date.
		long strL = 0;
		try{
			strL = Long.parseLong(str);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		long current_time = System.currentTimeMillis();
		
		SimpleDateFormat format = null;
		// An elapsed time of at most 86400 seconds (one day) gives "HH:mm". For example, 3,600,000
		// ms ago is 3600 s and shows the time of day, while 90,000,000 ms ago is 90000 s and shows
		// yyyy-MM-dd. A future timestamp gives a negative difference and also shows the time.
		if((current_time - strL) / 1000 <= 86400){
			format = new SimpleDateFormat("HH:mm");
		}else{
			format = new SimpleDateFormat("yyyy-MM-dd");
		}
		String date = format.format(new Date(strL));
		return date;
	}

	/**
	 * Caches the row's child views on the row's tag.
	 */
	class MsgHodler{
		ImageView iv;
		ImageView iv_lv_msg_sex;
		TextView tv_t;
		TextView tv_c;
		TextView tv_lv_msg_time;
	}

}
