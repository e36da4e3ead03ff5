/*
 * Carries one change-and-refund rule for a seat class as plain strings filled by setters; only the
 * three stipulate texts have getters, so they are the only values that can be read back from this
 * bean.
 */
package com.cyleza.bean;

/**
 * 退改签规定（modifyAndRefundStipulateList）。The three stipulate texts arrive URL-encoded.
 */
public class PlaneStipulateBean {
	private String airlineCode;
	/**
	 * The three stipulate setters store the text exactly as given; nothing in this bean decodes
	 * the URL encoding, so whoever displays these strings has to decode them first.
	 */
	private String changeStipulate;
	private String modifyStipulate;
	private String refundStipulate;
	private String routType;
	private String seatCode;
	private String seatId;
	private String serviceLevel;
	private String seatType;
	private String suitableAirline;

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getChangeStipulate() {
		return changeStipulate;
	}

	public void setChangeStipulate(String changeStipulate) {
		this.changeStipulate = changeStipulate;
	}

	public String getModifyStipulate() {
		return modifyStipulate;
	}

	public void setModifyStipulate(String modifyStipulate) {
		this.modifyStipulate = modifyStipulate;
	}

	public String getRefundStipulate() {
		return refundStipulate;
	}

	public void setRefundStipulate(String refundStipulate) {
		this.refundStipulate = refundStipulate;
	}

	public void setRoutType(String routType) {
		this.routType = routType;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	public void setSuitableAirline(String suitableAirline) {
		this.suitableAirline = suitableAirline;
	}
}
