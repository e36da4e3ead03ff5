// Stand-in for RongCloud IMKit's RongContext: the handle the input extension providers are built with.
package io.rong.imkit;

public class RongContext {

	private static final RongContext instance = new RongContext();

	public static RongContext getInstance() {
		return instance;
	}
}
