/*
 * Mirrors a flight query response: a date and destination city, then a list of flights. Each
 * flight carries times, cities, terminals, plane type and integer taxes, and a list of seat items.
 * Each seat item has a discount, par price, status, type and a policy id.
 */
package com.cyleza.bean;

import java.util.List;

/**
 * 机票详情 返回json数据
 *
 */
public class PlaneQueryJsonBean {
	public DataEntity data;

	public class DataEntity {
		public String date;
		public String dstCity;
		public List<FlightsEntity> flights;

		/**
		 * Non-static inner classes, so each instance is tied to an instance of its enclosing
		 * class.
		 */
		public class FlightsEntity {
			public int airportTax;
			public String arriTime;
			public String depTime;
			public String dstCity;
			public String dstJetquay;
			public String flightNo;
			public int fuelTax;
			public String orgCity;
			public String orgJetquay;
			public String planeType;
			public List<SeatItemsEntity> seatItems;

			public class SeatItemsEntity {
				public double discount;
				public String flightNo;
				public int parPrice;
				public PolicyDataEntity policyData;
				public String seatCode;
				public String seatMsg;
				public String seatStatus;
				public int seatType;

				public class PolicyDataEntity {
					public int policyId;
				}
			}
		}
	}
	
}
