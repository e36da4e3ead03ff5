package com.cyleza.bean;

/**
 * Holds one passenger's name, type and card number and type.
 */
public class TrainPassagerBean {

	public String cardNo;
	public String cardType;
	public String passengerName;
	public String passengerType;
	
}
