/*
 * Shares one ShareDescBean as a web page. performShare copies its url, title, description and img
 * into a UMWeb and sends it to the chosen platform through a new ShareAction, and shareListener
 * reports success, failure or cancellation as a toast on the same activity. The activity and bean
 * are fixed at construction, so repeated calls share the same content to different platforms.
 */
package com.landetec.travel.utils;

import android.app.Activity;

import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.bean.ShareDescBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 把分享描述（标题、描述、图片、链接）作为网页分享到所选平台，结果以提示显示
 */
public class ShareUtil {

	private Activity activity;
	private ShareDescBean shareBean;

	public ShareUtil(Activity activity, ShareDescBean shareBean) {
		this.activity = activity;
		this.shareBean = shareBean;
	}

	public void performShare(SHARE_MEDIA platform) {
		UMWeb web = new UMWeb(shareBean.url);
		web.setTitle(shareBean.title);
		web.setDescription(shareBean.description);
		web.setThumb(new UMImage(activity, shareBean.img));
		new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
	}

	private UMShareListener shareListener = new UMShareListener() {
		// Nothing is shown when sharing starts; only the three outcomes produce a toast.
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtil.showToast(activity, "分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.showToast(activity, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.showToast(activity, "分享已取消");
		}
	};
}
