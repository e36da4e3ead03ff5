package com.landetec.travel.location;

/**
 * 定位时回收的信息
 */
public class LocationReceive {
	/** 定位时间 */
	public String time;
	/** 纬度 */
	public double latitude;
	/** 经度 */
	public double longitude;

	/** 省 */
	public String province;
	/** 市 */
	public String city;
	/** 地区/县 */
	public String district;

	/** 街道 */
	public String address;

	/**
	 * setAddress never fills address or poiname.
	 */
	public String poiname;
}
