/*
 * Immutable carrier of one chosen flight and fare: seventeen strings set once by the
 * package-private constructor and read through getters that all carry a getFlight prefix. Nothing
 * is parsed or checked, so prices, taxes and times keep whatever string form the poster supplied.
 */
package com.cyleza.eventbus;

/**
 * The chosen flight and fare, shared by SelectFightEvent (outbound) and SelectFightBackEvent
 * (return). No screen subscribes to this class itself, so the two events stay apart on the bus.
 */
public abstract class FightInfo {
	private String flightNo;
	private String seat;
	private String date;
	private String fromName;
	private String toName;
	private String depTime;
	private String price;
	private String fromAirport;
	private String toAirport;
	private String policyId;
	private String classCode;
	private String fromSan;
	private String toSan;
	private String fuelTax;
	private String airportTax;
	private String arrTime;
	private String planeType;

	/**
	 * All seventeen parameters are Strings, so two swapped arguments still compile; both subclass
	 * constructors pass them in this exact order and must stay in step with it.
	 */
	FightInfo(String flightNo, String seat, String date, String fromName, String toName, String depTime,
			String price, String fromAirport, String toAirport, String policyId, String classCode, String fromSan,
			String toSan, String fuelTax, String airportTax, String arrTime, String planeType) {
		this.flightNo = flightNo;
		this.seat = seat;
		this.date = date;
		this.fromName = fromName;
		this.toName = toName;
		this.depTime = depTime;
		this.price = price;
		this.fromAirport = fromAirport;
		this.toAirport = toAirport;
		this.policyId = policyId;
		this.classCode = classCode;
		this.fromSan = fromSan;
		this.toSan = toSan;
		this.fuelTax = fuelTax;
		this.airportTax = airportTax;
		this.arrTime = arrTime;
		this.planeType = planeType;
	}

	public String getFlightNo() {
		return flightNo;
	}

	/**
	 * Returns the seat field; the class code is a separate value, read through getFlightSeatCode.
	 */
	public String getFlightSeat() {
		return seat;
	}

	public String getFlightDate() {
		return date;
	}

	public String getFlightFromName() {
		return fromName;
	}

	public String getFlightToName() {
		return toName;
	}

	public String getFlightDepTime() {
		return depTime;
	}

	public String getFlightPrice() {
		return price;
	}

	public String getFlightFromAirport() {
		return fromAirport;
	}

	public String getFlightToAirport() {
		return toAirport;
	}

	public String getFlightPolicyId() {
		return policyId;
	}

	/**
	 * Reads classCode: the getter name and the field name differ, so search for both when changing
	 * either.
	 */
	public String getFlightSeatCode() {
		return classCode;
	}

	public String getFlightFromSan() {
		return fromSan;
	}

	public String getFlightToSan() {
		return toSan;
	}

	public String getFlightFuelTax() {
		return fuelTax;
	}

	public String getFlightAirportTax() {
		return airportTax;
	}

	public String getFlightArrTime() {
		return arrTime;
	}

	public String getFlightPlaneType() {
		return planeType;
	}
}
