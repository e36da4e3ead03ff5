// Stand-in for Baidu location's LocationClient: each start() reports one result to the listeners on the
// main thread: no fix (no city) unless a test set a location with setLocation(), which is then a GPS fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static BDLocation fix;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** For tests: the place every later start() reports; a null city means no fix again. */
	public static void setLocation(String province, String city, String district, double latitude,
			double longitude) {
		fix = city == null ? null : new BDLocation(BDLocation.TypeGpsLocation,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), province, city, district,
				latitude, longitude);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Reports exactly one result per call in this stub, whatever the options; Baidu's client,
	 * given a scan interval, keeps reporting until stop().
	 */
	public void start() {
		started = true;
		final BDLocation location = fix != null ? fix
				: new BDLocation(BDLocation.TypeServerError, null, null, null, null, 0, 0);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
