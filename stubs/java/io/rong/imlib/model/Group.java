// Stand-in for RongCloud IMLib's Group: id, name and picture of a chat group; the stand-in's chat screen
// shows no group info, so none of them is kept.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {

	public Group(String id, String name, Uri portraitUri) {
	}
}
