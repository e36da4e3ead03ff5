// Stand-in for RongCloud's ImageMessage: a picture body, encoded as {"imageUri": ...}.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private final Uri imageUri;

	public ImageMessage(Uri imageUri) {
		this.imageUri = imageUri;
	}

	@Override
	public byte[] encode() {
		try {
			return new JSONObject().put("imageUri", imageUri.toString()).toString().getBytes();
		} catch (JSONException e) {
			return new byte[0];
		}
	}
}
