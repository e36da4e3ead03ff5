/*
 * Two independent helpers: one resolves an image Uri to a file path and returns null when nothing
 * is found, the other writes a Bitmap as a JPEG and only logs failures.
 */
package com.fast.dachengzixiaolizi.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class ImageUtil {

	/**
	 * 由Uri得到图片的本地路径：file和无scheme的Uri直接取路径，content的Uri到媒体库查询。
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		// Asks the media store for the DATA column; if the cursor is null or empty, the method
		// returns null.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 保存图片为 dir+name+".jpg"，dir要以"/"结尾
	 */
	public static void savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
		// Creates any missing parent folders; the result is not checked, so a failure shows up
		// when the file is opened.
		new File(dir).mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dir + name + ".jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			// The failure is only logged, so the caller cannot tell that nothing was saved.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
