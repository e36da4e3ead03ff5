/*
 * Launches the camera or the gallery for a tagged view, then decodes the chosen photo into a
 * downsampled Bitmap. The constructor stores the Activity in a static field that the click
 * listener and the Uri-based decoder both use, so an instance must be created first. The camera
 * path writes to a fixed image.jpg on external storage, which the no-argument getRightBitmap()
 * reads back and rotates 90 degrees. The Uri variant decodes a gallery pick without rotating it,
 * and all callers share the decoded results kept in static fields.
 */
package com.fast.dachengzixiaolizi.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 相机相册通用性方法
 */
public class CameraUtilsLister {
    /**
     * Because this field is static, each new instance replaces the Activity used by every listener
     * and decoder.
     */
    private static Activity activity;
    /**
     * Request codes passed to startActivityForResult, with 0 for the camera and 1 for the gallery.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static Bitmap newBitmap, bitmap;
    private final static int PHOTOSIZE = 1024 * 1024;

    public CameraUtilsLister(Activity activity) {
        CameraUtilsLister.activity = activity;
    }

    public View.OnClickListener camera_lister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag selects the source, so a view with any other tag does nothing and a
            // null tag throws.
            if (v.getTag().equals("拍照")) {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String fileName = "image.jpg";
                // This is the same path that getRightBitmap() reads after the photo is taken.
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                // 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                openCameraIntent.putExtra("return-data", false);
                //设置固定屏幕
                openCameraIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.startActivityForResult(openCameraIntent, TAKE_PICTURE);
            } else if (v.getTag().equals("相册")) {
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
            }
        }
    };

    /**
     * 压缩图片
     */
    public static Bitmap getRightBitmap() {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg", opts);
            // Pixels are counted in 1 MiB units and the count is halved. For example, a 4000x3000
            // photo gives 12,000,000/1,048,576 = 11, halved to 5, while images under about two
            // megapixels decode at full size.
            if ((opts.outWidth * opts.outHeight) / PHOTOSIZE / 2 > 0) {
                opts.inSampleSize = (opts.outWidth * opts.outHeight) / PHOTOSIZE / 2;
            } else {
                opts.inSampleSize = 1;
            }
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg", opts);
            newBitmap = rotateBitMap(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return newBitmap;
    }

    /**
     * 压缩图片
     */
    public static Bitmap getRightBitmap(Uri originalUri) {
        try {
            BitmapFactory.Options choose_opts = new BitmapFactory.Options();
            choose_opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(ImageUtil.getRealFilePath(activity, originalUri), choose_opts);
            if ((choose_opts.outWidth * choose_opts.outHeight) / PHOTOSIZE / 2 > 0) {
                choose_opts.inSampleSize = (choose_opts.outWidth * choose_opts.outHeight) / PHOTOSIZE / 2;
            } else {
                choose_opts.inSampleSize = 1;
            }
            choose_opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(ImageUtil.getRealFilePath(activity, originalUri), choose_opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 旋转图片90度
    static Bitmap rotateBitMap(Bitmap bp) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(90f);
        Bitmap nowBp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(),
                matrix, true);
        // Frees the unrotated source once a separate rotated copy exists, so callers must not use
        // bp afterward.
        if (nowBp != bp && !bp.isRecycled()) {
            bp.recycle();
        }
        return nowBp;
    }
}
