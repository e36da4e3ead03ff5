/*
 * Serializable holder of five strings; is_pay is text, not a boolean.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

public class PayDesc implements Serializable{
    public String out_trade_no;
    public String description;
    public String title;
    public String money;
    public String is_pay;
}
