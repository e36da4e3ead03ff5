/*
 * Holds one selectable train passenger, and is Serializable so it can be written whole.
 */
package com.cyleza.bean;

import java.io.Serializable;

/**
 * 火车票乘客
 *
 */
public class TrainAddPassagerBean implements Serializable {
	public String code;
	public String name;
	public String type;
	public String sex;
	public String birthday;
	public String number;


	/**
	 * Defaults to false for each new instance.
	 */
	public boolean isChoice;
	
}
