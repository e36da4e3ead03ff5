/*
 * Supplies the pages of an image carousel, one page per map in bannerList. instantiateItem
 * inflates a page, loads its image through the shared ImageLoader using options from
 * ImagerLoaderHelper, adds the page to the container and returns the view itself as the page key.
 * isViewFromObject and destroyItem depend on that identity to match and remove pages.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.landetec.travel.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 景区详情轮播图适配器
 */
@SuppressLint("InflateParams")
public class AttractionCarouselPageAdapter extends PagerAdapter {
	
	private Context mContext;
	private List<Map<String, Object>> bannerList;
	private ImageLoader imageLoader ;
	private ImagerLoaderHelper imageLoaderHelper ;
	
	public AttractionCarouselPageAdapter(Context context,
			List<Map<String, Object>> banner_list) {
		mContext = context;
		bannerList = banner_list;
		// Both singletons are fetched once here and reused for every page.
		imageLoader=ImageLoader.getInstance();
		imageLoaderHelper=ImagerLoaderHelper.getInstance();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// With an empty list, getCount returns 0 and this method returns null without adding
		// anything.
		if (bannerList.size() != 0) {
			view = LayoutInflater.from(mContext).inflate(R.layout.galary_item, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_galary);
			//判断哪里的图片
			if (bannerList.get(position).get("img_url")!=null) {
				imageLoader.displayImage(bannerList.get(position).get("img_url").toString(), iv, imageLoaderHelper.getOptions());
			}else {
				imageLoader.displayImage(bannerList.get(position).get("SceneryImgPath").toString(), iv, imageLoaderHelper.getOptions());
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			container.addView(view);
		}
		return view;
	}
	
	@Override
	public int getCount() {
		return bannerList.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A reference comparison is enough because instantiateItem returns the page view itself as
		// the key.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added, keeping the container's children in
		// step with the live pages.
		container.removeView((View)object);
	}
}
