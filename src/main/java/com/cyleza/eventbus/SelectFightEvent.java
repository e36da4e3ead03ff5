/*
 * Adds no fields or behaviour; being its own subclass of FightInfo lets bus subscribers take the
 * outbound choice without also receiving the return one.
 */
package com.cyleza.eventbus;

/**
 * 去程航班和舱位，posted sticky by PlaneQueryAdapter.
 */
public class SelectFightEvent extends FightInfo {

	/**
	 * Forwards every argument to FightInfo unchanged, in the same order.
	 */
	public SelectFightEvent(String flightNo, String seat, String date, String fromName, String toName, String depTime,
			String price, String fromAirport, String toAirport, String policyId, String classCode, String fromSan,
			String toSan, String fuelTax, String airportTax, String arrTime, String planeType) {
		super(flightNo, seat, date, fromName, toName, depTime, price, fromAirport, toAirport, policyId, classCode,
				fromSan, toSan, fuelTax, airportTax, arrTime, planeType);
	}
}
