/*
 * Binds the comment records of a FreeDetailResult to list rows showing an avatar, nickname,
 * formatted time, text and school name. The list starts empty, and setData swaps it out as a whole
 * and triggers a redraw. Rows are recycled through a ViewHolder stored as the row view's tag, so
 * the findViewById lookups run only when a new row is inflated. Avatars load asynchronously
 * through the shared ImageLoader singleton.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.FreeDetailResult;
import com.landetec.travel.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class FreeCommentAdapter extends BaseAdapter {
	private Context context;
	private List<FreeDetailResult.Comment> comments=new ArrayList<FreeDetailResult.Comment>();
	ImageLoader imageLoader;
	public FreeCommentAdapter(Context context){
		this.context=context;
		imageLoader=ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		// A null list, which setData(null) can leave behind, counts as zero rows.
		return comments==null?0:comments.size();
	}

	@Override
	public FreeDetailResult.Comment getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		final FreeDetailResult.Comment comment=comments.get(position);
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_free_comment_list, null);
			holder.free_comment_head=(CircleImageView) convertView.findViewById(R.id.free_comment_head);
			holder.free_comment_name=(TextView) convertView.findViewById(R.id.free_comment_name);
			holder.free_comment_time=(TextView) convertView.findViewById(R.id.free_comment_time);
			holder.free_comment_content=(TextView) convertView.findViewById(R.id.free_comment_content);
			holder.free_comment_school=(TextView) convertView.findViewById(R.id.free_comment_school);
			// The holder is attached to the view as its tag, so a recycled convertView can skip
			// the lookups above.
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(comment.face, holder.free_comment_head);
		holder.free_comment_name.setText(comment.nickname);
		// comment_time holds whole seconds as text, and multiplying by 1000 gives the milliseconds
		// Date expects; for example "60" becomes 60000. A non-numeric value makes parseLong throw.
		Date date = new Date(Long.parseLong(comment.comment_time)*1000);
		SimpleDateFormat dateFormata = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		holder.free_comment_time.setText(dateFormata.format(date));
		holder.free_comment_content.setText(comment.comment);
		// Appending an empty string turns the field into text for setText.
		holder.free_comment_school.setText(comment.school_name+"");
		return convertView;
	}
	
	/**
	 * Keeps the given list reference as it is and asks the attached list view to redraw.
	 */
	public void setData(List<FreeDetailResult.Comment> list){
		this.comments=list;
		notifyDataSetChanged();
	}

	public class ViewHolder{
		public CircleImageView free_comment_head;
		public TextView free_comment_name,free_comment_time,free_comment_school,free_comment_content;
	}
}
