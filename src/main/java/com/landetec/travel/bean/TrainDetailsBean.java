/*
 * Wraps a DataEntity with code and desc strings. Compared with PlaneDetailsBean, base_info and
 * detail hold single objects rather than lists, so each bean binds only data of its own shape.
 * DataEntity and most of its nested types are static; Detail and its ContactInfo are inner
 * classes.
 */
package com.landetec.travel.bean;

import java.util.List;

public class TrainDetailsBean {

    public DataEntity data;
    public String code;
    public String desc;

    public static class DataEntity {

        public String id;
        public String order_type;
        public String title;
        public String cover;
        public String order_sn;
        public String is_comment;
        public String is_out;
        public String depart_time;
        public String pay_time;
        public String num;
        public String total;
        public String pay_status;
        public String pay_type;
        public String group_id;
        public String line_id;
        public String back_time;
        public InsuranceDetailEntity insuranceDetail;
        public String insurance;
        /**
         * A single object here; PlaneDetailsBean declares base_info as a list.
         */
        public BaseInfoEntity base_info;
        public List<PersonEntity> person;
        /**
         * Detail is non-static inside static DataEntity, so creating one directly needs an
         * existing DataEntity, and ContactInfo in turn needs a Detail.
         */
        public Detail detail;

        public class Detail {

            public ContactInfo contactInfo;

            public class ContactInfo {
                public String cellphone;
                public String person;
            }
        }

        public static class BaseInfoEntity {

            public String out_time;
            public String out_station;
            public String arrive_time;
            public String arrive_station;
            public String arrive_city;
            public String out_city;
        }

        public static class InsuranceDetailEntity {

            public String id;
            public String market_price;
            public String price;
            public String insurance_title;
            public String day;
            public String tips;
        }

        public static class PersonEntity {

            /**
             * Price is a string per passenger; summing over person needs parsing each value.
             */
            public String price;
            public String cardType;
            public String cardNo;
            public String passengerName;
            public String passengerId;
            public String passengerType;
            public String pTicketNo;
            public String seatClass;
            public String seatNo;
        }
    }
}
