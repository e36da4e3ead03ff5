// Stand-in for Umeng share's UMWeb: a web page to share, with its title, text and picture; no share is
// ever done here, so none of them is kept.
package com.umeng.socialize.media;

public class UMWeb {

	public UMWeb(String url) {
	}

	public void setTitle(String title) {
	}

	public void setDescription(String description) {
	}

	public void setThumb(UMImage thumb) {
	}
}
