/*
 * Wraps an identity check result with a message and each passenger's card and status.
 */
package com.cyleza.bean;

import java.util.List;

/**
 * 验证身份信息
 *
 */
public class TrainIdentifyVerBean {

	public int code;
	public Data data;
	public String desc;
	
	public class Data{
		public String msgCode;
		public String msgInfo;
		public List<Passengers> passengers;
		
		public class Passengers{
			public String cardNo;
			public String cardType;
			public String passengerName;
			public String passengerType;
			public String status;
		}
	}
	
}
