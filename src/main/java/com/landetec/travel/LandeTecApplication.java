/*
 * Process-wide setup: it stores itself in a static field, initializes the request layer, the image
 * loader with default settings and location, and then starts locating at once. Location results
 * are read back through getMyCity, getLatitude and getLongitude, which all read the location
 * service's locationReceive.
 */
package com.landetec.travel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.landetec.travel.location.LocationService;
import com.landetec.travel.location.MyLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: 初始化网络请求、图片加载和定位
 */
public class LandeTecApplication extends Application {

	public static LandeTecApplication application;

	/** what 10086: 回到商城页(MainActivity 设置) */
	public static Handler homePagerJump;

	/** what 10000: 定位到城市, 10001: 没有定位到 */
	public static Handler locationHandler;

	private LocationService locationService;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		BaseRequest.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Created in onCreate so the Handler is bound to the main thread's looper.
		locationHandler = new Handler();
		locationService = new LocationService(this, new MyLocationListener(this));
		locationService.startLocation();
	}

	public LocationService getLocationClient() {
		return locationService;
	}

	/** 定位到的城市, 没有定位到时为 null */
	public String getMyCity() {
		return locationService.locationReceive.city;
	}

	public String getLatitude() {
		// Coordinates are reported only once a city is known, so a null city makes both latitude
		// and longitude null.
		return locationService.locationReceive.city == null ? null
				: String.valueOf(locationService.locationReceive.latitude);
	}

	public String getLongitude() {
		return locationService.locationReceive.city == null ? null
				: String.valueOf(locationService.locationReceive.longitude);
	}

	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns null when the process list is unavailable or no entry matches this process's
		// pid.
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
