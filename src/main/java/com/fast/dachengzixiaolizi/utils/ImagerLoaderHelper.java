/*
 * Hands out one shared set of display options and a listener that fades an image in only the first
 * time its address finishes loading in this process.
 */
package com.fast.dachengzixiaolizi.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片加载的公共参数
 */
public class ImagerLoaderHelper {

	private static ImagerLoaderHelper helper;
	private DisplayImageOptions options;
	/** 已经显示过的图片地址，只在第一次显示时淡入 */
	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	private ImagerLoaderHelper() {
		// Caches in memory and on disk, applies EXIF orientation, and decodes as RGB_565, two
		// bytes per pixel with no alpha.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Created lazily; synchronized so two threads cannot build two instances.
	 */
	public static synchronized ImagerLoaderHelper getInstance() {
		if (helper == null) {
			helper = new ImagerLoaderHelper();
		}
		return helper;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * 头像等图片的加载监听：第一次加载完成时淡入显示
	 */
	public ImageLoadingListener getLister(final ImageView imageView) {
		return new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// add returns true only for an address not seen before, so later loads of the same
				// image appear without the fade; the animation targets the ImageView passed in,
				// not the view argument.
				if (loadedImage != null && displayedImages.add(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 500);
				}
			}
		};
	}
}
