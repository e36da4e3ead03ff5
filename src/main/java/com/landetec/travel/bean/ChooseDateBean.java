/*
 * Pairs day and price strings with one TeamGroupBean, null until assigned.
 */
package com.landetec.travel.bean;

public class ChooseDateBean {
    public String day;
    public String price;
    public TeamGroupBean teamBean;
}
