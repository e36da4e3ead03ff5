// Stand-in for RongCloud IMLib's UserInfo: id and name of a chat user, as the app's providers give them (the
// face is not shown by this stand-in, so it is not kept).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

	private final String userId;
	private final String name;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}
}
