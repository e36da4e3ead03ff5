/*
 * Maps an activity result to an image path: only RESULT_OK goes on, request code 0 gives the fixed
 * image.jpg under external storage, code 1 resolves the returned content URI through ImageUtil,
 * and every other case returns null.
 */
package com.landetec.travel.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.fast.dachengzixiaolizi.utils.ImageUtil;

import java.io.File;

/**
 * 拍照(请求码0)或从相册选图(请求码1)返回后，得到图片的本地路径；取消或其他请求码返回null
 */
public class PictureUtils {

	public static String pictureUtils(Activity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == 0) {
			// 相机把照片写到外部存储根目录的image.jpg
			return new File(Environment.getExternalStorageDirectory(), "image.jpg").getPath();
		}
		if (requestCode == 1 && data != null) {
			return ImageUtil.getRealFilePath(activity, data.getData());
		}
		return null;
	}
}
