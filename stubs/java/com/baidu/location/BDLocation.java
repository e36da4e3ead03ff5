// Stand-in for Baidu location's BDLocation: one location result (a fix has a city; no fix has none).
package com.baidu.location;

public class BDLocation {

	/**
	 * These codes are 1 to 5 in this stub, unlike Baidu's SDK, which uses other numbers for the
	 * same cases, so compare with the constants and never with literals.
	 */
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 3;
	public static final int TypeServerError = 4;
	public static final int TypeNetWorkException = 5;

	private final int locType;
	private final String time;
	private final String province;
	private final String city;
	private final String district;
	private final double latitude;
	private final double longitude;

	BDLocation(int locType, String time, String province, String city, String district, double latitude,
			double longitude) {
		this.locType = locType;
		this.time = time;
		this.province = province;
		this.city = city;
		this.district = district;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return time;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return city == null ? null : province + city + district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
