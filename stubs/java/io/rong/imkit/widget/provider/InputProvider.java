// Stand-in for RongCloud IMKit's InputProvider: an ExtendProvider is an extra button of the chat input that
// starts an Activity for a picture; the picture that comes back is sent as an image message.
package io.rong.imkit.widget.provider;

import android.content.Intent;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

	public abstract static class ExtendProvider {

		private final String title;
		private final Intent intent;

		protected ExtendProvider(RongContext context, String title, Intent intent) {
			this.title = title;
			this.intent = intent;
		}

		public String getTitle() {
			return title;
		}

		/** Null when the provider cannot work here (no button is shown). */
		public Intent getIntent() {
			return intent;
		}
	}
}
