/*
 * Shows a list of scenic spots, with an image, a name and a description per row, reading one of
 * two key sets according to the who flag. Data arrives only through setDatas, which replaces the
 * list, the flag and the image base URL together and then refreshes the list. Until setDatas is
 * called, getCount reports zero rows.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景区ListView适配器
 */
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class AttractionsListViewAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<Map<String, Object>> list;
	// getView looks rows up here by position and reads a stored view's tag as its ViewHolder.
	HashMap<Integer, View> lmap=new  HashMap<Integer, View>();
	private LayoutInflater linf;
	// Defaults to true, which selects the snake_case keys and full image URLs.
	private boolean who=true;
	private ImageLoader imageLoader;
	// Used as a prefix only when who is false.
	private String imgbaseURL;
	
	public AttractionsListViewAdapter(Context context) {
		super();
		this.context = context;
		linf=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list, as before the first setDatas call, is replaced by an empty list, so zero
		// rows are shown.
		if (list==null){
			list=new ArrayList<Map<String, Object>>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view=null;
		if (lmap.get(position)==null) {
			//新建控件
			viewHolder = new ViewHolder();
			//加载布局
			view=linf.inflate(R.layout.activity_attractions_item, null);
			//各控件初始化
			viewHolder.ivImg=(ImageView) view.findViewById(R.id.activity_attraction_item_img);
			viewHolder.tvName=(TextView) view.findViewById(R.id.activity_attraction_item_name);
			viewHolder.tvDesc=(TextView) view.findViewById(R.id.activity_attraction_item_desc);
		}
		else {
			view=lmap.get(position);
			viewHolder=(ViewHolder) view.getTag();
		}
		//根据不同的who进行赋值
		if (who) {
			imageLoader=ImageLoader.getInstance();
			imageLoader.displayImage(list.get(position).get("theme_image").toString(), viewHolder.ivImg,ImageLoaderUtils.getOptions());
			viewHolder.tvName.setText(list.get(position).get("scenery_name").toString());
			viewHolder.tvDesc.setText(list.get(position).get("scenery_desc").toString());
		}else {
			imageLoader=ImageLoader.getInstance();
			// Joins the base and path with no separator, so a base "img/" and a path "a.jpg" give
			// "img/a.jpg"; a null base becomes the text "null" through string concatenation.
			imageLoader.displayImage(imgbaseURL+list.get(position).get("imgPath").toString(), viewHolder.ivImg,ImageLoaderUtils.getOptions());
			viewHolder.tvName.setText(list.get(position).get("sceneryName").toString());
			viewHolder.tvDesc.setText(list.get(position).get("scenerySummary").toString());
		}
		
		return view;
	}
	
	//外部调用--参数是传递接口的标记和数据
	public void setDatas(boolean who,List<Map<String, Object>> list,String imgbaseURL){
		// The caller's list is stored by reference, and notifyDataSetChanged makes the ListView
		// call getCount and getView again with the new flag and base URL.
		this.list=list;
		this.who=who;
		this.imgbaseURL=imgbaseURL;
		notifyDataSetChanged();
	}
	
	/**
	 * 控件封装类
	 */
	private class ViewHolder{
		private ImageView ivImg;
		private TextView tvName;
		private TextView tvDesc;
	}
	
}
