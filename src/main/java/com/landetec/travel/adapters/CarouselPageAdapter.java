/*
 * Pages through a list of Banner items, one image per page, each loaded from the banner's cover
 * through the shared ImageLoader with options from ImagerLoaderHelper. The pager calls
 * instantiateItem to build and attach a page and destroyItem to remove it. The page view also
 * serves as its own key, which is why isViewFromObject compares by identity.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.landetec.travel.R;
import com.landetec.travel.bean.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarouselPageAdapter extends PagerAdapter {
	public CarouselPageAdapter(Context context, List<Banner> banner_list) {
		mContext = context;
		bannerList = banner_list;
		imageLoader = ImageLoader.getInstance();
		imageLoaderHelper = ImagerLoaderHelper.getInstance();
	}

	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// With an empty list, no view is built or attached and null is returned.
		if (bannerList.size() != 0) {
			view = LayoutInflater.from(mContext).inflate(R.layout.galary_item,
					null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_galary);
			Banner ban = bannerList.get(position);
			// A null banner still gets an attached page, but no image is loaded into it.
			if (ban != null) {
				imageLoader.displayImage(ban.cover, iv,
						imageLoaderHelper.getOptions());
				// The click listener is empty, so tapping a banner has no effect.
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
					}
				});
			}
			container.addView(view);
		}
		return view;
	}

	public int getCount() {
		return bannerList.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private Context mContext;
	private List<Banner> bannerList;
	private ImageLoader imageLoader;
	private ImagerLoaderHelper imageLoaderHelper;
}
