/*
 * Serializable page of OrderData rows with totalPage and total as strings.
 */
package com.landetec.travel.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    public List<OrderData> listData;
    public String totalPage;
    public String total;

    /**
     * Non-static, so serializing an OrderData also writes its enclosing OrderBean.
     */
    public class OrderData implements Serializable {
        public String order_type;
        public String payment;
        public String is_comment;
        /**
         * This row-level total is separate from the page-level total on OrderBean.
         */
        public String total;
        public String title;
        public String pay_status;
        public String id;
        public String pay_type;
        public String group_id;
        public String num;
        public String order_sn;
        public String cover;
        public String cancel_time;
        public String line_id;

    }

}
