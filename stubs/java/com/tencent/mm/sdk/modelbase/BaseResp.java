// Stand-in for the WeChat SDK's BaseResp: a reply from WeChat, its command type and result code
// (0 done, -1 failed, others cancelled, as the app reads it). WeChat's intent to the app carries them
// under these extras.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public static final String EXTRA_TYPE = "wx_resp_type";
	public static final String EXTRA_ERR_CODE = "wx_resp_err_code";

	/**
	 * Only the result code is kept in this stub; WeChat's BaseResp also carries errStr,
	 * transaction and openId.
	 */
	public int errCode;

	public abstract int getType();
}
