/*
 * Wraps a train payment response: trade number, money, title and description.
 */
package com.cyleza.bean;

import java.io.Serializable;

/**
 * 火车票支付接口
 *
 */
public class TrainOrderIDBean implements Serializable {

	public String code;
	public Data data;
	public String desc;
	
	/**
	 * Because Data is an inner class, serializing it also serializes its enclosing bean.
	 */
	public class Data implements Serializable {
		public String description;
		public String money;
		public String out_trade_no;
		public String title;
	}
	
}
