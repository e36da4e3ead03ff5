/*
 * Returns the shared display options, so every adapter loads images in the same way.
 */
package com.landetec.travel.utils;

import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载参数，与ImagerLoaderHelper共用一份
 */
public class ImageLoaderUtils {

	public static DisplayImageOptions getOptions() {
		return ImagerLoaderHelper.getInstance().getOptions();
	}
}
