/*
 * Holds id, title, budget and cover strings; budget needs parsing for arithmetic.
 */
package com.landetec.travel.bean;

public class CusBean {

    public String id;
    public String title;
    public String budget;
    public String cover;
}
