// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands a request (e.g. a PayReq) to WeChat; false when it could not be sent. */
	boolean sendReq(BaseReq req);

	/** Passes a WeChat reply carried by the intent to the handler; true if there was one. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
