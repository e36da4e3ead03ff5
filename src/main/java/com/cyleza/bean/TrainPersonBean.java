/*
 * Holds one passenger's details for a train order, including ticket and insurance amounts.
 */
package com.cyleza.bean;

/**
 * 火车票订单
 *
 */
public class TrainPersonBean {
	public String birthday;
	public String idCard;
	public String idType;
	public String insurNo;
	public String insureCount;
	public String insurePrice;
	public String passengerName;
	public String passengerType;
	public String seatClass;
	public String sex;
	public String ticketPrice;
	
}
