/*
 * Horizontal strip of film posters in which the selected film gets a colored background behind its
 * poster. The is_select flag comes from the data; this adapter only reads it. setDatas replaces
 * the list and redraws, so changing the selection means updating the beans and calling setDatas
 * again.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landetec.travel.R;
import com.landetec.travel.bean.FilmMsgBean;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院页横向的影片海报，选中的影片(is_select)加框
 */
public class FilmCoverAdapter extends BaseAdapter {

	private Context context;
	private List<FilmMsgBean> list = new ArrayList<FilmMsgBean>();
	private ImageLoader loader = ImageLoader.getInstance();

	public FilmCoverAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<FilmMsgBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FilmMsgBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_film_cover, parent, false);
		}
		// The root of the item layout is itself the ImageView.
		ImageView iv_film_cover = (ImageView) convertView;
		FilmMsgBean bean = list.get(position);
		// Unselected items are set back to transparent every time, so a reused view never keeps
		// the highlight of the film it showed before.
		iv_film_cover.setBackgroundColor(bean.is_select ? Color.parseColor("#FF6600") : Color.TRANSPARENT);
		// The picture comes from picAddr and loads into the same view whose background was just
		// set.
		loader.displayImage(bean.picAddr, iv_film_cover, ImageLoaderUtils.getOptions());
		return convertView;
	}
}
