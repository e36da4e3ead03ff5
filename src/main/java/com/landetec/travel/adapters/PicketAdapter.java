/*
 * Lists films, with each row showing a poster, the name, short info and a badge for the projection
 * format. setDatas stores the caller's list and redraws; until then getCount is 0. getView
 * recycles rows through a holder and maps dimensional "2D", "3D" or "IMAX" to a badge drawable.
 * For any other value the badge is made INVISIBLE rather than GONE, so it still takes up its space
 * and the row layout does not shift.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.landetec.travel.R;
import com.landetec.travel.bean.FilmListData;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 电影票adapter
 *
 */
@SuppressLint("InflateParams")
public class PicketAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * Null until setDatas is called; getCount treats null as empty.
	 */
	private List<FilmListData.FilmsBean> cinemas_list;
	ImageLoader loader;
	private ImagerLoaderHelper imageLoaderHelper;
	private String cityFilmdata;
	public PicketAdapter(Activity context){
		this.context = context;
		loader = ImageLoader.getInstance();
		imageLoaderHelper = ImagerLoaderHelper.getInstance();
	}
	
	@Override
	public int getCount() {
		return (cinemas_list==null)?0:cinemas_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the film; callers needing the film must index the list they
		// passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pickets, null);
			holder.iv_film = (ImageView) convertView.findViewById(R.id.iv_film);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_type = (ImageView)convertView.findViewById(R.id.tv_type);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_yuding = (ImageView) convertView.findViewById(R.id.iv_yuding);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView only runs for positions below getCount, so the list is non-null here.
		FilmListData.FilmsBean cinema= cinemas_list.get(position);
		// A null entry skips binding, leaving the recycled row as it was.
		if (cinema!=null) {
			
			String picAddr = cinema.picAddr;
			loader.displayImage(picAddr, holder.iv_film, ImageLoaderUtils.getOptions());
			String name = cinema.name;
			holder.tv_name.setText(name);
			
			String content = cinema.shortInfo;
			holder.tv_content.setText(content);
			String dimensional = cinema.dimensional;
			// Matching is case-sensitive and exact: "3d" or "Imax" fall through to the hidden
			// badge, as does null.
			if(dimensional != null){
				if("2D".equals(dimensional)){
					// Each shown branch sets VISIBLE explicitly because the recycled row may have
					// had its badge hidden.
					holder.tv_type.setVisibility(View.VISIBLE);
					holder.tv_type.setBackgroundResource(R.drawable.ic_2d);
				}else if("3D".equals(dimensional)){
					holder.tv_type.setVisibility(View.VISIBLE);
					holder.tv_type.setBackgroundResource(R.drawable.ic_3d);
				}else if("IMAX".equals(dimensional)){
					holder.tv_type.setVisibility(View.VISIBLE);
					holder.tv_type.setBackgroundResource(R.drawable.ic_imax);

				}else{
					holder.tv_type.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.tv_type.setVisibility(View.INVISIBLE);
			}
			
			
		}
		return convertView;
	}

	public class ViewHolder{
		ImageView iv_film;
		TextView tv_name;
		ImageView tv_type;
		TextView tv_content;
		ImageView iv_yuding;
	}

	public void setDatas(List<FilmListData.FilmsBean> cinemas_list) {
		// Holds the caller's list itself rather than a copy, so later edits to it appear after the
		// next redraw.
		this.cinemas_list = cinemas_list;
		this.notifyDataSetChanged();
	}
	
	
}
