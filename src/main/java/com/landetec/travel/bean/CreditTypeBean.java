/*
 * Holds three strings named v1, v2 and v3, with no logic.
 */
package com.landetec.travel.bean;

public class CreditTypeBean {

    public String v1;
    public String v2;
    public String v3;
}
