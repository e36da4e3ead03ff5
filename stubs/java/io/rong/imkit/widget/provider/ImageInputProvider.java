// Stand-in for RongCloud IMKit's ImageInputProvider: the "图片" button, picking a picture from the gallery.
package io.rong.imkit.widget.provider;

import android.content.Intent;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

	public ImageInputProvider(RongContext context) {
		super(context, "图片", new Intent(Intent.ACTION_PICK).setType("image/*"));
	}
}
