/*
 * Wraps a DataEntity with code and desc strings. Every nested class here is non-static, so each
 * instance is tied to its enclosing object, down to the four classes inside DataEntity. base_info,
 * person and detail are lists, unlike TrainDetailsBean where base_info and detail are single
 * objects.
 */
package com.landetec.travel.bean;

import java.util.List;

public class PlaneDetailsBean {

    public DataEntity data;
    public String code;
    public String desc;

    public class DataEntity {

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
        /**
         * Holds a structured InsuranceDetailEntity while the insurance string sits beside it; the
         * two are separate fields and nothing here keeps them consistent.
         */
        public InsuranceDetailEntity insuranceDetail;
        public String insurance;
        public List<BaseInfoEntity> base_info;
        public List<PersonEntity> person;
        public List<Detail> detail;

        public class BaseInfoEntity {

            public String out_time;
            public String out_station;
            public String arrive_time;
            public String arrive_station;
            public String air_company;
            public String air_line;
            public String air_no;
        }

        public class Detail {

            public String linkPhone;
            public String linkMan;
        }

        public class InsuranceDetailEntity {

            public String id;
            public String market_price;
            public String price;
            public String code;
            public String insurance_title;
            public String day;
        }

        public class PersonEntity {

            public String name;
            /**
             * identityType and identityNo are strings, and type is a separate string with no
             * constraint on its values.
             */
            public String identityType;
            public String identityNo;
            public String type;
        }
    }
}
