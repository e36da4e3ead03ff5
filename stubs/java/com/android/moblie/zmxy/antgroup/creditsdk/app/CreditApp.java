// Stand-in for the Zhima credit SDK's CreditApp: the credit app is not there, so every authentication
// answers cancel (on the main thread).
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class CreditApp {

	private static CreditApp instance;

	public static CreditApp getOrCreateInstance(Context context) {
		if (instance == null) {
			instance = new CreditApp();
		}
		return instance;
	}

	public void authenticate(Activity activity, String appId, String channelId, String params, String sign,
			Map<String, String> extParams, final ICreditListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/**
	 * Does nothing in this stub; in the real SDK this call hands the credit app's result back to
	 * the listener.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void destroy() {
		instance = null;
	}
}
