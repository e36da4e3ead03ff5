/*
 * Renders user comments as rows: avatar, nickname, formatted time, school, text and an HTML
 * picture block in a WebView. setDatas keeps a reference to the caller's list, and getCount caps
 * the visible rows at max. Avatars load asynchronously through the shared ImageLoader, using
 * options and a listener taken from ImagerLoaderHelper.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.landetec.travel.R;
import com.landetec.travel.bean.Comment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

@SuppressLint({ "SimpleDateFormat", "InflateParams" }) public class CommentsAdapter extends BaseAdapter {

	public CommentsAdapter(Context context) {
		this.context = context;
		helper = ImagerLoaderHelper.getInstance();
		options = helper.getOptions();
	}

	// 上下文对象
	public Context context;
	ImagerLoaderHelper helper;
	// 图片加载器
	ImageLoader loader = ImageLoader.getInstance();
	// 用来封装有关加载图片的各项参数和控制条件
	private DisplayImageOptions options;

	private List<Comment> comments;

	/** Rows shown at most: 2 for a detail screen's preview; the "more comments" screen shows all. */
	public int max = 2;

	@Override
	public int getCount() {
		// A null list gives 0; otherwise the result is the smaller of the size and max, so 5
		// comments with max 2 give 2.
		return comments == null ? 0 : comments.size() > max ? max : comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Comment, so callers that need the bean read it from
		// the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comments_item, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.my_grild = (WebView) convertView.findViewById(R.id.wb_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment com = comments.get(position);
		if (com != null) {
			String face = com.face;
			ImageLoadingListener lister = helper.getLister(holder.iv_head);
			// Skips loading when face is null or empty, which leaves a recycled row showing
			// whatever image it had before.
			if (holder.iv_head != null && !"".equals(face) && face != null) {
				loader.displayImage(face, holder.iv_head, options, lister);
			}
			holder.tv_name.setText(com.nickname);
			String time = com.comment_time;
			// A new formatter is built for every row and formats in the device's default time
			// zone. Long.parseLong throws NumberFormatException when comment_time is null or not
			// numeric.
			SimpleDateFormat formar = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
			// comment_time is in seconds.
			holder.tv_date.setText(formar.format(Long.parseLong(time) * 1000));
			// School and comment text are only set when non-null, so a recycled row can keep the
			// previous row's value for a missing field.
			if (com.school_name != null)
				holder.tv_school.setText(com.school_name);
			if (com.comment != null)
				holder.tv_count.setText(com.comment);

			String str_pic = com.pic;
			// pic holds HTML-escaped markup, which is unescaped before loading. A null pic loads
			// an empty page, so a recycled row's WebView drops its old content.
			if (str_pic != null) {
				String str_daoyou = StringEscapeUtils.unescapeHtml(str_pic);
				holder.my_grild.loadDataWithBaseURL(null, str_daoyou.toString(), "text/html", "utf-8", null);
			} else {
				holder.my_grild.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_head;

		public TextView tv_name;

		public TextView tv_date;

		public TextView tv_school;

		public TextView tv_count;

		public WebView my_grild;
	}

	// Stores the list itself, not a copy, so later changes to it appear after the next
	// notifyDataSetChanged.
	public void setDatas(List<Comment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}
}
