/*
 * Inherits all WeChat callback handling from the Umeng social library's activity.
 */
package com.landetec.travel.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
