/*
 * Mirrors a train search response: a code and description, then query data with stations, date,
 * paging counts and a list of trains. Each train carries times, stations, run time, train number
 * and a tickets object. Under tickets there is one field per seat class, each holding price,
 * seatName, seatState and seats as strings. Every nested class implements Serializable, and
 * because they are inner classes, serializing any of them also carries its enclosing instances.
 */
package com.cyleza.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 火车票信息查询
 *
 */
public class TrainQueryBean implements Serializable {

	public int code;
	public String desc;
	public Data data;
	
	public class Data implements Serializable {
		public String fromStation;
		public String fromStationCode;
		public String msgCode;
		public String msgInfo;
		public String pageIndex;
		public String pageSize;
		public String queryKey;
		public String toStation;
		public String toStationCode;
		public String totalCount;
		public String totalSize;
		public String trainDate;
		/**
		 * May be null or empty, in which case an adapter given this list shows no rows.
		 */
		public List<Trains> trains;
		
		public class Trains implements Serializable {
			public String bookState;
			public String fromPassType;
			public String fromStation;
			public String fromStationCode;
			public String fromTime;
			public String miles;
			public String note;
			public String pullInByIdCard;
			/**
			 * TrainQueryAdapter parses this as a whole number of minutes. A null or non-numeric
			 * value shows as zero minutes.
			 */
			public String runTimeSpan;
			public String serialNumber;
			public Tickets tickets;
			public String toPassType;
			public String toStation;
			public String toStationCode;
			public String toTime;
			public String trainClass;
			/**
			 * The first character selects which seat classes TrainQueryAdapter shows, so this must
			 * be non-empty for the adapter.
			 */
			public String trainNo;
			
			/**
			 * A seat class the train lacks is left null. The adapter skips null classes and takes
			 * the first present one in its order for the train's letter.
			 */
			public class Tickets implements Serializable {
				public Businessseat businessseat;
				public Firstseat firstseat;
				public Hardseat hardseat;
				public Hardsleepermid hardsleepermid;
				public Noseat noseat;
				public Secondseat secondseat;
				public Softseat softseat;
				public Softsleeperdown softsleeperdown;
				
				/**
				 * The eight seat classes have the same four fields but are separate types, so code
				 * cannot handle them through one type. Each one needs its own access path, which
				 * is why the adapter repeats the same three assignments per class.
				 */
				public class Businessseat implements Serializable {
					public String price;
					public String seatName;
					public String seatState;
					/**
					 * Remaining count as a string. The adapter treats an unparsable value as 0 and
					 * shows 无票.
					 */
					public String seats;
				}
				
				public class Firstseat implements Serializable {
					public String price;
					public String seatName;
					public String seatState;
					public String seats;
				}
				
				public class Hardseat implements Serializable {
					public String price;
					public String seatName;
					public String seatState;
					public String seats;
				}
				
				public class Hardsleepermid implements Serializable {
					public String price;
					public String seatName;
					public String seatState;
					public String seats;
				}
				
				public class Noseat implements Serializable {
					public String price;
					public String seatName;
					public String seatState;
					public String seats;
				}
				
				public class Secondseat implements Serializable {
					public String price;
					public String seatName;
					public String seatState;
					public String seats;
				}
				
				public class Softseat implements Serializable {
					public String price;
					public String seatName;
					public String seatState;
					public String seats;
				}
				
				public class Softsleeperdown implements Serializable {
					public String price;
					public String seatName;
					public String seatState;
					public String seats;
				}
			}
			
		}
		
	}
	
	
}
