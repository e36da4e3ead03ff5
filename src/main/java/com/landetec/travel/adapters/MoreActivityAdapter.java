/*
 * Binds Activitives entries to rows that show an image, a title and a type label. Display options
 * come from ImagerLoaderHelper's shared instance, so changing them there changes these rows too.
 * getView reuses rows through the ViewHodler tag, and getItem returns the typed entry, so callers
 * need no cast.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.landetec.travel.R;
import com.landetec.travel.bean.Activitives;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//更多活动的适配器
public class MoreActivityAdapter extends BaseAdapter {
	private Context mContext;
	private List<Activitives> mList;	
	
	private ImageLoader loader ;
	ImagerLoaderHelper helper ;
	private DisplayImageOptions options ;
	
	
	public MoreActivityAdapter(Context context,List<Activitives> li) {
		this.mContext=context;
		this.mList=li;
		loader = ImageLoader.getInstance();
		helper = ImagerLoaderHelper.getInstance();
		options = helper.getOptions();
	}

	@Override
	public int getCount() {		
		return mList.size();
	}

	@Override
	public Activitives getItem(int position) {		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHodler hodler = null;
		if(view==null){
			hodler = new ViewHodler();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_more_activity, null);
			hodler.iv = (ImageView) view.findViewById(R.id.iv_item_lv_more_activity);
			hodler.tvTitle = (TextView) view.findViewById(R.id.tv_item_lv_more_activity_title);
			hodler.tvType = (TextView) view.findViewById(R.id.tv_item_lv_more_activity_type);
			view.setTag(hodler);
		}else{
			hodler = (ViewHodler) view.getTag();
		}
		String url = mList.get(position).image;
		// A null image URL starts no load for this row.
		if(url!=null){
			loader.displayImage(url, hodler.iv,options);
		}
		String title = mList.get(position).title;
		
		String type = mList.get(position).g_type;
		
		hodler.tvTitle.setText(title);
		// g_type codes "1" to "5" map to fixed Chinese category labels. Any other value, for
		// example "6", is shown as its raw text.
		if ("1".equals(type)) {
			hodler.tvType.setText("品质拼团");
		}else if ("2".equals(type)) {
			hodler.tvType.setText("景点");
		}else if ("3".equals(type)) {
			hodler.tvType.setText("酒店");
		}else if ("4".equals(type)) {
			hodler.tvType.setText("纯学生团");
		}else if ("5".equals(type)) {
			hodler.tvType.setText("自由行");
		}else{
			hodler.tvType.setText(type);
		}
		
		return view;
	}
	
	/**
	 * Holds the row's views so findViewById runs only when a row is inflated.
	 */
	class ViewHodler{
		ImageView iv;
		TextView tvTitle;
		TextView tvType;
	}

}
