// Stand-in for Umeng share's UMSocialService: no platform login (SSO) is ever under way here, so the
// config has no handler for any request code.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

	public static class Config {
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}

	private final Config config = new Config();

	public Config getConfig() {
		return config;
	}
}
