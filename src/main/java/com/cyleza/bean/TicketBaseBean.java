/*
 * Holds a numeric result code and its description.
 */
package com.cyleza.bean;

/**
 * 机票bean基类
 *
 */
public class TicketBaseBean {
	public int code;
	public String desc;
	
}
