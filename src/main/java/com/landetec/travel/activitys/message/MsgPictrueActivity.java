/*
 * Shows a message picture full screen and lets the user save it to external storage. The image URI
 * arrives as the "imageUri" intent extra and is displayed through Universal Image Loader with
 * memory and disk caching. The right title button starts a background thread that downloads the
 * same URI again in savePicture, writes a JPEG and registers it with MediaStore. It then posts the
 * File to handler on the UI thread for the scan broadcast and toast. The left title button closes
 * the screen.
 */
package com.landetec.travel.activitys.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.landetec.travel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyleza.views.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 功能：点击消息 查看大图界面，及保存图片
 */
@SuppressLint({"SdCardPath", "InflateParams", "HandlerLeak", "ShowToast"})
public class MsgPictrueActivity extends BaseActivity {

	// title_bar部分
	private FrameLayout fl_navi_left, fl_navi_right;
	private TextView fl_navi_mid;
	private View title_bar;

	// 取消，保存
	private TextView tv_left, tv_right;
	private PhotoView iv_msg_pic;

	private String imageUri;

	private DisplayImageOptions options;
	// 加载图片初始化组件
	private ImageLoader imageLoader;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		imageUri = getIntent().getStringExtra("imageUri");
		return inflater.inflate(R.layout.activity_msg_picture, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		fl_navi_right = (FrameLayout) title_bar.findViewById(R.id.fl_navi_right);

		iv_msg_pic = (PhotoView) findViewById(R.id.iv_msg_pic);
		iv_msg_pic.enable();

		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory a large picture
		// takes. The progress drawable shows while the image loads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_progressbar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(imageUri, iv_msg_pic, options);

	}

	@Override
	protected void setTitleMsg() {

		tv_left = new TextView(this);
		tv_left.setText("取消");
		tv_left.setTextColor(Color.WHITE);
		tv_left.setTextSize(18);
		tv_left.setGravity(Gravity.CENTER);
		fl_navi_left.addView(tv_left);

		// The middle title is blanked so only the two text buttons show.
		fl_navi_mid.setText("");

		tv_right = new TextView(this);
		tv_right.setText("保存");
		tv_right.setTextColor(Color.WHITE);
		tv_right.setTextSize(18);
		tv_right.setGravity(Gravity.CENTER);
		fl_navi_right.addView(tv_right);
	}

    // Called once savePicture has written the file. Asks the media scanner to index the file so it shows up in
    // the gallery.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	File s = (File) msg.obj;
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
               .parse("file://" + s.getPath())));
            Toast.makeText(MsgPictrueActivity.this, "保存成功", 1000).show();
        }
    };
        
        
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fl_navi_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 当前时间的时间戳 用户图片的名字
				long pic = System.currentTimeMillis() / 1000;
				String fileName = pic + ".jpg";

				// 保存图片路径 当前为存在Sdcard当中
				final String path = "/sdcard/landetec/" + fileName;

				// Network and file I/O run off the UI thread, and results return to the UI only
				// through handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						savePicture(imageUri, path);
					}
				}).start();

			}
		});
	}
	


    // Downloads imageUri through a plain URL stream, not the image loader's cache, and decodes it.
    // It returns silently when the URL is malformed, the read fails or decoding gives null. It
    // creates the parent folder if needed, writes JPEG at quality 100 and inserts a copy into
    // MediaStore before notifying handler. Write failures are only printed, so no toast appears
    // then.
    private void savePicture(String imageUri, String path) {
		Bitmap bitmap = null;
		try {
			URL picture = new URL(imageUri);
			InputStream in = picture.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 下载失败时不保存
		if (bitmap == null) {
			return;
		}

		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			MediaStore.Images.Media.insertImage(getContentResolver(),
					file.getAbsolutePath(), file.getName(), null);
			// The File travels as msg.obj because handler casts it back to build the scan URI.
			Message msg = handler.obtainMessage();
			msg.obj = file;
			handler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
