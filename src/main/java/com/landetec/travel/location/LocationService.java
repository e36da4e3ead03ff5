/*
 * Wraps a location client: the constructor registers the listener, and start and stop are passed
 * straight to the client.
 */
package com.landetec.travel.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位客户端的封装, 定位结果存入 locationReceive
 */
public class LocationService {

	/**
	 * A public holder that other code fills with the location result.
	 */
	public LocationReceive locationReceive = new LocationReceive();

	private LocationClient client;

	public LocationService(Context context, BDLocationListener listener) {
		client = new LocationClient(context);
		client.registerLocationListener(listener);
	}

	public void startLocation() {
		client.start();
	}

	public void stopLocation() {
		client.stop();
	}
}
