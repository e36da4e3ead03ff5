// Stand-in for the WeChat SDK's BaseResp: a reply from WeChat, its command type and result code
// (0 done, -1 failed, others cancelled, as the app reads it).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
