// Stand-in for RongCloud IMKit's CameraInputProvider: the "拍照" button, taking a picture with the camera.
package io.rong.imkit.widget.provider;

import android.content.Intent;
import android.provider.MediaStore;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {

	public CameraInputProvider(RongContext context) {
		super(context, "拍照", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
	}
}
