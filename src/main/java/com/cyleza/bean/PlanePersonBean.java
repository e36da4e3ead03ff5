/*
 * Holds a passenger's name, type and identity document number and type.
 */
package com.cyleza.bean;

/**
 * 乘机人
 *
 */
public class PlanePersonBean {

	public String name;
	public String type;
	public String identityNo;
	public String identityType;
	
}
