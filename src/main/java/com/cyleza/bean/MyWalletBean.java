package com.cyleza.bean;

/**
 * 我的钱包
 *
 */
public class MyWalletBean {

	/**
	 * Holds credit limit figures as strings, so any arithmetic needs parsing first.
	 */
	public Data data;
	
	public class Data{
		public String available_credit_limit;
		public String credit_limit;
		public String expensive;
	}
	
}
