// Stand-in for the WeChat SDK's WXAPIFactory: WeChat is not installed here, so no request can be sent to it
// and nothing is paid. handleIntent reads the pay result that WeChat's intent to the pay-result screen carries
// (the extras BaseResp names) and hands it to the handler; an intent without one is left alone.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Always false in this stub, while WeChat's registerApp returns true once the app
				// is registered.
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(BaseResp.EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(BaseResp.EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
