/*
 * Holds one flight-search result as the parser builds it: the route-level values are kept as raw
 * strings through write-only setters, and each matching flight is added to flights as a
 * PlaneQuery2Bean.
 */
package com.cyleza.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班查询结果（flightItems）。The XML parser fills the scalar fields and appends to flights.
 */
public class PlaneQueryBean {
	private String date;
	private String orgCity;
	private String dstCity;
	private String distance;
	private String audletAirportTax;
	private String audletFuelTax;
	private String basePrice;
	/**
	 * Allocated with the bean and exposed as a public field, so the parser can append without a
	 * null check, and a result with no flights holds an empty list.
	 */
	public List<PlaneQuery2Bean> flights = new ArrayList<PlaneQuery2Bean>();

	public void setDate(String date) {
		this.date = date;
	}

	public void setOrgCity(String orgCity) {
		this.orgCity = orgCity;
	}

	public void setDstCity(String dstCity) {
		this.dstCity = dstCity;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setAudletAirportTax(String audletAirportTax) {
		this.audletAirportTax = audletAirportTax;
	}

	public void setAudletFuelTax(String audletFuelTax) {
		this.audletFuelTax = audletFuelTax;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}
}
