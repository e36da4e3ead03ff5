// Stand-in for Umeng share's UMImage: a picture (by URL) for a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	/**
	 * The context and URL are not kept in this stub.
	 */
	public UMImage(Context context, String url) {
	}
}
