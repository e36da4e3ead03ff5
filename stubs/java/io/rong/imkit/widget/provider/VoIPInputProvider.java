// Stand-in for RongCloud IMKit's VoIPInputProvider: voice calls; there are none in this stand-in, so it
// shows no button.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class VoIPInputProvider extends InputProvider.ExtendProvider {

	public VoIPInputProvider(RongContext context) {
		super(context, "语音电话", null);
	}
}
