/*
 * Holds title, rate and period as strings; rate needs parsing before arithmetic.
 */
package com.landetec.travel.bean;

public class CashRateBean {

    public String title;
    public String rate;
    public String period;
}
