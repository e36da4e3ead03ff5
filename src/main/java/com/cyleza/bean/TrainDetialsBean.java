/*
 * Holds one seat class's price, name, state and remaining count.
 */
package com.cyleza.bean;

public class TrainDetialsBean {
	public String price;
	public String seatName;
	public String seatState;
	public String seats;
}
