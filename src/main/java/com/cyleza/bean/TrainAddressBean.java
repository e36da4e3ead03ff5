/*
 * Holds one station entry: name, code, hot, match, priority and letters.
 */
package com.cyleza.bean;

/**
 * 火车票车站信息
 *
 */
public class TrainAddressBean {

	public String hot;
	public String match;
	public String priority;
	public String stationCode;
	public String stationName;
	/**
	 * Only letters is private. The other five fields are public and can be read or written either
	 * directly or through their accessors, which touch the same fields.
	 */
	private String letters;

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
}
