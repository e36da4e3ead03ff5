/*
 * Holds one selectable flight passenger, and is Serializable so it can be written as a whole.
 */
package com.cyleza.bean;

import java.io.Serializable;

/**
 * 机票乘机人
 *
 */
public class PlanePassagerBean implements Serializable{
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
