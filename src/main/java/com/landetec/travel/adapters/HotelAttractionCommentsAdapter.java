/*
 * Displays hotel or attraction comments held as string-keyed maps, one row each, with an avatar,
 * nickname, time, school, text and one picture. Every row reads the keys face, nickname,
 * comment_time, school_name, comment and pic and calls toString on each value. Each map must
 * therefore carry all six keys with non-null values. Both images load through the shared
 * ImageLoader with options from ImageLoaderUtils.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyleza.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class HotelAttractionCommentsAdapter extends BaseAdapter{

	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	private Context context;
	private List<Map<String, Object>> list;
	ImageLoader imageLoader;
	private LayoutInflater linf;

	public HotelAttractionCommentsAdapter(Context context, List<Map<String, Object>> list){
		this.context=context;
		this.list=list;
		imageLoader = ImageLoader.getInstance();
		linf = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list is replaced with an empty one here, so the adapter reports zero rows instead
		// of failing on size.
		if(list == null) list = new ArrayList<Map<String,Object>>();
		
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vg) {
		ViewHolder holder = null;
		View v = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			v = linf.inflate(R.layout.adapter_hotelattraction_comments_item,
					null);
			holder.tvComment = (TextView) v.findViewById(R.id.adapter_hotelattraction_comments_item_tvcount);
			holder.tvComment_time = (TextView) v.findViewById(R.id.adapter_hotelattraction_comments_item_tvdate);
			holder.tvNickname = (TextView) v.findViewById(R.id.adapter_hotelattraction_comments_item_tvname);
			holder.ivFace = (ImageView) v.findViewById(R.id.adapter_hotelattraction_comments_item_ivhead);
			holder.tvSchool_name = (TextView) v.findViewById(R.id.adapter_hotelattraction_comments_item_tvschool);
			holder.wvPic =(ImageView) v.findViewById(R.id.adapter_hotelattraction_comments_item_tvcomment);
			

		} else {
			v = lmap.get(position);
			holder = (ViewHolder) v.getTag();
		}
		imageLoader.displayImage(list.get(position).get("face").toString(),
				holder.ivFace, ImageLoaderUtils.getOptions());
		holder.tvNickname.setText(list.get(position).get("nickname").toString());
		// The raw comment_time text is handed to DateUtils.long2string, and its result is shown as
		// is.
		holder.tvComment_time.setText(DateUtils.long2string(list.get(position).get("comment_time").toString()));
		if(list.get(position).get("school_name").toString()!=null){
			holder.tvSchool_name.setText(list.get(position).get("school_name").toString());
		}
		if(list.get(position).get("comment").toString()!=null){
			holder.tvComment.setText(list.get(position).get("comment").toString());
		}
		// pic arrives as an HTML-escaped, array-like string. Unescaping turns entities such as
		// &quot; back into quote characters before the cleanup below.
		final String raw_pic = list.get(position).get("pic").toString();
		final String str_pic = StringEscapeUtils.unescapeHtml(raw_pic);

		if(str_pic!=null){
			// Stripping brackets, backslashes and double quotes reduces a one-element value to a
			// bare path; for example ["img\/a.jpg"] becomes img/a.jpg.
			imageLoader.displayImage(str_pic.replace("[", "").replace("]", "").replace("\\", "").replace("\"", ""),
					holder.wvPic, ImageLoaderUtils.getOptions());
		}
		return v;
	}
	
	// Holds the row's child views so each inflated row looks them up only once.
	private class ViewHolder{
		private ImageView ivFace;
		private  TextView tvSchool_name,tvNickname,tvComment_time,tvComment;
		private ImageView wvPic;
	}

	
}
