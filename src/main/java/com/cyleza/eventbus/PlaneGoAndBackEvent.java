/*
 * Immutable search criteria: the seven strings are fixed in the constructor and only read back,
 * and none of the formats described above is checked here, so a subscriber receives exactly what
 * was passed in.
 */
package com.cyleza.eventbus;

/**
 * 机票查询条件，posted sticky by PlaneActivity. startCity and arriveCity are airport codes, the
 * dates "y-M-d", planeTag "1" one way or "2" round trip.
 */
public class PlaneGoAndBackEvent {
	private String startCity;
	private String arriveCity;
	private String startName;
	private String arriveName;
	private String startDate;
	private String backDate;
	private String planeTag;

	/**
	 * Parameter order is codes, names, dates, then the tag; all are Strings, so a swapped pair
	 * still compiles.
	 */
	public PlaneGoAndBackEvent(String startCity, String arriveCity, String startName, String arriveName,
			String startDate, String backDate, String planeTag) {
		this.startCity = startCity;
		this.arriveCity = arriveCity;
		this.startName = startName;
		this.arriveName = arriveName;
		this.startDate = startDate;
		this.backDate = backDate;
		this.planeTag = planeTag;
	}

	public String getStartCity() {
		return startCity;
	}

	public String getArriveCity() {
		return arriveCity;
	}

	public String getStartName() {
		return startName;
	}

	public String getArriveName() {
		return arriveName;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getBackDate() {
		return backDate;
	}

	public String getPlaneTag() {
		return planeTag;
	}
}
