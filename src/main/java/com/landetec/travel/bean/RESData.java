/*
 * Pairs a sign string with a params string, with no logic.
 */
package com.landetec.travel.bean;

public class RESData {

    public String sign;
    public String params;
}
