// Stand-in for Umeng share's UMSsoHandler: takes the result of a platform login (SSO) screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {

	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
