/*
 * Four bill-level strings plus a billlist of BillFenDetials rows; amounts stay strings and need
 * parsing.
 */
package com.landetec.travel.bean;

import java.util.List;

public class BillDetials {

    public String title;
    public String bill_amount;
    public String period;
    public String bill_sn;
    public List<BillFenDetials> billlist;

    /**
     * Non-static inner class, so each row needs an enclosing BillDetials instance.
     */
    public class BillFenDetials {

        public String one_key_sn;
        public String late_fee;
        public String last_repay_time;
        public String bill_month;
        public String status;
        public String bill_capital;
        public String bill_service_fee;
        public String id;
    }
}
