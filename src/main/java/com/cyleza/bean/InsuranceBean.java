/*
 * Wraps a response code, description and list of insurance options.
 */
package com.cyleza.bean;

import java.util.List;

/**
 * 机票保险
 *
 */
public class InsuranceBean {

	public String code;
	public List<Data> data;
	public String desc;
	
	public class Data{
		public String day;
		public String id;
		public String insurance_title;
		public String market_price;
		public String price;
		public String tips;
		/**
		 * Starts false for each new Data and holds per-option selection.
		 */
		public boolean isCheck;
	}
	
}
