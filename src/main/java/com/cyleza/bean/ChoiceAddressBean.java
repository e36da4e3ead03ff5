/*
 * Holds a city name with a companion string field.
 */
package com.cyleza.bean;

/**
 * 选择城市
 *
 */
public class ChoiceAddressBean {
	public String city;
	public String san;
}
