/*
 * Serializable holder of name, icard and moble strings plus an isChoice flag that starts false.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

public class CommontouristsBean implements Serializable {
    /**
     * icard : 出行人证件号
     * moble : 手机号
     */
    public String name;
    public String icard;
    public String moble;
    public boolean isChoice;

}
