/*
 * Shows a user's album as a grid of at most eight cells: one for each Album, plus a trailing add
 * tile while there are fewer than eight albums. setData replaces the list and redraws. Tapping the
 * add tile opens a dialog offering camera or gallery, each started through startActivityForResult
 * on the host Activity with request codes 0 and 1. Tapping a photo toggles its animated delete
 * label, and tapping that label asks the host, cast to UserInfoActivity, to delete that album by
 * id. The host therefore has to be a UserInfoActivity.
 */
package com.landetec.travel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.UserInfoActivity;
import com.landetec.travel.bean.Album;
import com.landetec.travel.utils.DialogWZUtil;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户图片适配器
 *
 */
public class UserPicAdapter extends BaseAdapter {

    protected static final String UserInfoActivity = null;

	private Activity mContext;
    
    ImageLoader imageLoader;
    
    /**
     * setData clears this list and copies the new albums into it, so the caller's list is not
     * kept.
     */
    public List<Album> gridBeans = new ArrayList<Album>();

    public void setData(List<Album> albums){
    	gridBeans.clear();
    	this.gridBeans.addAll(albums);
    	notifyDataSetChanged();
    }
    
    public UserPicAdapter(Activity context) {
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
	}

    @Override
    public int getCount() {
        // Three albums give four cells, the last being the add tile; eight or more give exactly
        // eight cells and no add tile.
        return gridBeans.size()<8?gridBeans.size()+1:8;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_user_pic_grid, null);
            viewHolder.grid_round_image = (ImageView)view.findViewById(R.id.grid_round_image);
            viewHolder.grid_delete = (TextView)view.findViewById(R.id.grid_delete);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        // Binding and listeners are set only when position equals the number of children the
        // parent holds at that moment; otherwise the view is returned as it was inflated or
        // recycled.
        if(position == parent.getChildCount()){
        	// A position past the album list is the add tile.
        	if(position < gridBeans.size()){
        		imageLoader.displayImage(gridBeans.get(position).url, viewHolder.grid_round_image,ImageLoaderUtils.getOptions());
        	}else{
        		viewHolder.grid_round_image.setImageResource(R.drawable.ic_user_picadd);
        	}
            // The delete label starts hidden each time a cell is bound.
            viewHolder.grid_delete.setVisibility(View.GONE);
            // A final copy so the click listeners below can toggle this cell's label.
            final TextView delete = viewHolder.grid_delete;
            viewHolder.grid_round_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position equal to the album count is the add tile.
                    if(position == gridBeans.size()){
                    	
                    	DialogWZUtil.showFragmentResult(mContext, mContext.getWindowManager(), new View.OnClickListener() {
    						
    						@Override
    						public void onClick(View v) {
    							Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");  
                   			 // 创建一个文件，用来存储照相后的照片  
                   			 String fileName = "image.jpg";
                   			 // The capture is written to the same image.jpg path in the external
                   			 // storage root each time, and "return-data" false asks the camera not
                   			 // to return the image in the result.
                   			 Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),  
                   			 fileName));  
                   			 openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
                   			 openCameraIntent.putExtra("return-data", false);
                   			 mContext.startActivityForResult(openCameraIntent, 0);  
    						}
    					},new View.OnClickListener() {
    						
    						@Override
    						public void onClick(View v) {
    							Intent openAlbumIntent = new Intent(
    					                    "android.intent.action.PICK");
    				                openAlbumIntent.setDataAndType(
    					                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    				                // Request code 1 picks any image type from the device's media
    				                // store.
    				                mContext.startActivityForResult(openAlbumIntent, 1);
    						}
    					});
                    	
                    }else{
                        // Toggles the label, playing the exit or enter animation to match its new
                        // state.
                        if(delete.getVisibility() == View.VISIBLE){
                            delete.setVisibility(View.GONE);
                            //播放gridview 删除按钮的动画效果
                            Animation animation_out = AnimationUtils.loadAnimation(mContext,R.anim.album_delete_exit);
                            delete.startAnimation(animation_out);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            //播放gridview 删除按钮的动画效果
                            Animation animation_in = AnimationUtils.loadAnimation(mContext,R.anim.album_delete_enter);
                            delete.startAnimation(animation_in);
                        }
                    }
                }
            });
            viewHolder.grid_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	((UserInfoActivity)mContext).delAlbum(gridBeans.get(position).id);
                	delete.setVisibility(View.GONE);
                	//播放gridview 删除按钮的动画效果
                	Animation animation_out = AnimationUtils.loadAnimation(mContext,R.anim.album_delete_exit);
                	delete.startAnimation(animation_out);
                }
            });
        }
        return view;
    }

    /**
     * Caches the two child views in the row tag so recycled rows skip findViewById.
     */
    static final class ViewHolder {
        TextView grid_delete;
        ImageView grid_round_image;
    }
}
