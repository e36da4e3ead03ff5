/*
 * Immutable bag of fifteen strings describing one train and, later, the chosen seat: the
 * constructor fixes every value and the getters only read them back. With no setters, filling in
 * seat, price and arrival date means building and posting a new instance.
 */
package com.cyleza.eventbus;

/**
 * 车次信息，posted sticky from the train list to the detail screen and from there, with seat,
 * price and arrival date filled in, to the order screen.
 */
public class TrainInfoEvent {
	private String fromCity;
	private String toCity;
	private String fromStation;
	private String fromStationCode;
	private String toStation;
	private String toStationCode;
	private String trainDate;
	private String fromTime;
	private String toTime;
	private String trainNo;
	private String seatType;
	private String price;
	private String runTimeSpan;
	/**
	 * Kept as given and only passed along; this class never reads or builds it.
	 */
	private String queryKey;
	private String toDate;

	/**
	 * All fifteen parameters are Strings, so swapped arguments still compile; pairs such as
	 * fromStation and fromStationCode, or trainDate and toDate, are easy to confuse in this order.
	 */
	public TrainInfoEvent(String fromCity, String toCity, String fromStation, String fromStationCode, String toStation,
			String toStationCode, String trainDate, String fromTime, String toTime, String trainNo, String seatType,
			String price, String runTimeSpan, String queryKey, String toDate) {
		this.fromCity = fromCity;
		this.toCity = toCity;
		this.fromStation = fromStation;
		this.fromStationCode = fromStationCode;
		this.toStation = toStation;
		this.toStationCode = toStationCode;
		this.trainDate = trainDate;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.trainNo = trainNo;
		this.seatType = seatType;
		this.price = price;
		this.runTimeSpan = runTimeSpan;
		this.queryKey = queryKey;
		this.toDate = toDate;
	}

	public String getFromCity() {
		return fromCity;
	}

	public String getToCity() {
		return toCity;
	}

	public String getFromStation() {
		return fromStation;
	}

	public String getFromStationCode() {
		return fromStationCode;
	}

	public String getToStation() {
		return toStation;
	}

	public String getToStationCode() {
		return toStationCode;
	}

	public String getTrainDate() {
		return trainDate;
	}

	public String getFromTime() {
		return fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public String getTrainNo() {
		return trainNo;
	}

	public String getSeatType() {
		return seatType;
	}

	public String getPrice() {
		return price;
	}

	public String getRunTimeSpan() {
		return runTimeSpan;
	}

	public String getQueryKey() {
		return queryKey;
	}

	public String getToDate() {
		return toDate;
	}
}
