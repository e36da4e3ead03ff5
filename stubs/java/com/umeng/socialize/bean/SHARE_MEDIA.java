// Stand-in for Umeng share's SHARE_MEDIA: the platforms the app offers to share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only these four platforms exist in this stub; Umeng's enum lists many more, such as SINA.
	 */
	WEIXIN, WEIXIN_CIRCLE, QZONE, QQ
}
