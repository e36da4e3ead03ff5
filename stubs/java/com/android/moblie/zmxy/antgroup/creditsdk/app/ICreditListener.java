// Stand-in for the Zhima credit SDK's ICreditListener: the outcome of an authentication.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {

	void onComplete(Bundle result);

	void onError(Bundle error);

	void onCancel();
}
