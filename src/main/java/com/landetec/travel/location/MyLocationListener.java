/*
 * Takes a Baidu location result and copies it into the application's shared locationReceive when
 * the fix came from GPS, the network or offline data. It then stops the client and posts message
 * 10000 or 10001 to the application's handler, chosen by whether a city came back.
 */
package com.landetec.travel.location;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.landetec.travel.LandeTecApplication;

/**
 * Handles one location result, then stops the client and reports to
 * LandeTecApplication.locationHandler.
 */
public class MyLocationListener implements BDLocationListener {

	private Context mContext;

	public MyLocationListener(Context context) {
		mContext = context;
	}

	/**
	 * 接收当前定位的返回值
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {

		// The three fix types store the same fields; any other type, such as an error, leaves the
		// earlier values in locationReceive untouched.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			setAddress(LandeTecApplication.application.getLocationClient().locationReceive, location);
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			setAddress(LandeTecApplication.application.getLocationClient().locationReceive, location);
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			setAddress(LandeTecApplication.application.getLocationClient().locationReceive, location);
			Log.e("离线定位结果---", location.getAddrStr() + "地址" + location.getCity() + "城市" + location.getLongitude());
		} else if (location.getLocType() != BDLocation.TypeServerError
				&& location.getLocType() != BDLocation.TypeNetWorkException) {
			location.getLocType();
		}
		// The client is stopped on every callback, so getting another fix needs a new start.
		LandeTecApplication.application.getLocationClient().stopLocation();
		// The message code depends only on getCity, not on the fix type, so an error result that
		// has no city sends 10001.
		if (location.getCity() != null) {
			Message message = new Message();
			message.what = 10000;
			LandeTecApplication.locationHandler.sendMessage(message);
		} else {
			try {
				Message message = new Message();
				message.what = 10001;
				LandeTecApplication.locationHandler.sendMessage(message);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Writes the time, the coordinates, and the province, city and district; the address and
	 * poiname fields of LocationReceive are not set here.
	 */
	private void setAddress(LocationReceive receive, BDLocation bdlocation) {
		receive.time = bdlocation.getTime();
		receive.latitude = bdlocation.getLatitude();
		receive.longitude = bdlocation.getLongitude();

		receive.province = bdlocation.getProvince();
		receive.city = bdlocation.getCity();
		receive.district = bdlocation.getDistrict();
	}

}
