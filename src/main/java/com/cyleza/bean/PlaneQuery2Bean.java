/*
 * Holds one flight's data as plain strings behind getters and setters: times, cities, flight
 * number, plane type and the two taxes. The seat entries of that flight sit in a public list
 * alongside.
 */
package com.cyleza.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班（flights）。Times are "HHmm"; orgCity and dstCity are airport codes.
 */
public class PlaneQuery2Bean {
	private String depTime;
	private String arriTime;
	private String orgJetquay;
	private String orgCity;
	private String dstJetquay;
	private String flightNo;
	private String dstCity;
	private String planeType;
	/**
	 * airportTax and fuelTax are strings, so any code that adds them up has to parse them first.
	 */
	private String airportTax;
	private String fuelTax;
	/**
	 * Public and starting as an empty list, so a newly built bean can be looped over without a
	 * null check.
	 */
	public List<PlaneQuery3Bean> seatItems = new ArrayList<PlaneQuery3Bean>();

	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public String getArriTime() {
		return arriTime;
	}

	public void setArriTime(String arriTime) {
		this.arriTime = arriTime;
	}

	public String getOrgJetquay() {
		return orgJetquay;
	}

	public void setOrgJetquay(String orgJetquay) {
		this.orgJetquay = orgJetquay;
	}

	public String getOrgCity() {
		return orgCity;
	}

	public void setOrgCity(String orgCity) {
		this.orgCity = orgCity;
	}

	public String getDstJetquay() {
		return dstJetquay;
	}

	public void setDstJetquay(String dstJetquay) {
		this.dstJetquay = dstJetquay;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getDstCity() {
		return dstCity;
	}

	public void setDstCity(String dstCity) {
		this.dstCity = dstCity;
	}

	public String getPlaneType() {
		return planeType;
	}

	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}

	public String getAirportTax() {
		return airportTax;
	}

	public void setAirportTax(String airportTax) {
		this.airportTax = airportTax;
	}

	public String getFuelTax() {
		return fuelTax;
	}

	public void setFuelTax(String fuelTax) {
		this.fuelTax = fuelTax;
	}
}
