/*
 * Shows a scrolling list of images from a JSON array passed in the "jsonStr" extra, with the
 * "from" extra used as the title prefix. initData parses the array into maps, and the inner
 * adapter loads each map's "img_url" into its row with ImageLoader. Nothing is fetched over the
 * network beyond those images, since loadData does nothing.
 */
package com.landetec.travel.activitys.activ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.landetec.travel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 类说明   图片浏览界面
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class PictureShowActivity extends BaseActivity {
	private LinearLayout llBack;
	private TextView tvTitle;
	private ListView lvBody;
	private String  jsonStr,from;
	private Intent intent;
	private PictureShowListViewAdapter lvAdapter;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pictureshow, null);
		return view;
	}

	@Override
	protected void finView() {
		lvBody = (ListView) findViewById(R.id.activity_pictureshow_lvbody);
		tvTitle = (TextView) findViewById(R.id.activity_pictureshow_tvtitle);
		llBack = (LinearLayout) findViewById(R.id.activity_pictureshow_llback);
		initData();
	}

	private void initData() {
		intent = getIntent();
		jsonStr = intent.getStringExtra("jsonStr");
		from = intent.getStringExtra("from");
		@SuppressWarnings("unchecked")
		List<Map<String,Object>> imgList=JsonUtils.fromJson(jsonStr, List.class);
		lvAdapter=new PictureShowListViewAdapter(this, imgList);
		lvBody.setAdapter(lvAdapter);
	}

	@Override
	protected void setTitleMsg() {
		// For example, when "from" is "酒店" the title reads "酒店图片展示".
		tvTitle.setText(from+"图片展示");
	}

	@Override
	protected void setListener() {
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> maps, String tag) {
		
	}

	/**
	 * 类说明   图片展示的时候绑定数据
	 */
	class PictureShowListViewAdapter extends BaseAdapter{
		private Context context;
		private String intent;
		private List<Map<String,Object>> list;
		private LayoutInflater linf;
		private DisplayImageOptions options;
		/**
		 * Rows are looked up by position and reused only when a view is stored for that position.
		 * Otherwise a new row is inflated.
		 */
		HashMap<Integer, View> lmap=new HashMap<Integer, View>();
		public PictureShowListViewAdapter(Context context,List<Map<String,Object>>list) {
			this.context = context;
			this.list = list;
			linf = LayoutInflater.from(context);
			// Images are cached in memory only and decoded as RGB_565, which uses two bytes per
			// pixel instead of four.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			// A null list is replaced by an empty one, so the ListView shows zero rows instead of
			// failing.
			if (list==null) {
				list=new ArrayList<Map<String,Object>>();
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
			ViewHolder holder = null;
			View view = null;
			if (lmap.get(position)==null) {
				holder=new ViewHolder();
				view=linf.inflate(R.layout.pictureshow_item, null);
				holder.tvName=(TextView) view.findViewById(R.id.pictureshow_item_name);
				holder.ivImg=(ImageView) view.findViewById(R.id.pictureshow_item_img);
			}
			else {
				view=lmap.get(position);
				holder=(ViewHolder) view.getTag();
			}
		    // Only these two sources hide the name and load "img_url". Any other value leaves the
		    // image empty and the name visible.
		    if (from.equals("景区")) {
		    	holder.tvName.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(list.get(position).get("img_url").toString(), holder.ivImg, options);
			}else if (from.equals("酒店")) {
		    	holder.tvName.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(list.get(position).get("img_url").toString(), holder.ivImg, options);
			}
			return view;
		}
		private class ViewHolder{
			private ImageView ivImg;
			private TextView tvName;
		}
	}
}
