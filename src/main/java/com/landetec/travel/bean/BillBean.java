/*
 * Serializable page of BillData rows with total and totalPage kept as strings.
 */
package com.landetec.travel.bean;

import java.io.Serializable;
import java.util.List;

public class BillBean implements Serializable {
    public List<BillData> listData;
    public String total;
    public String totalPage;

    /**
     * Non-static, so serializing a BillData also writes its enclosing BillBean.
     */
    public class BillData implements Serializable {
        public String id;
        public String bill_month;
        public String last_repay_time;
        public String bill_capital;
        public String bill_service_fee;
        public String title;
        public String bill_sn;


    }

}
