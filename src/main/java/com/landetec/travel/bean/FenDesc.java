/*
 * Serializable pair of text and money strings; money needs parsing for arithmetic.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

public class FenDesc implements Serializable{
    public String text;
    public String money;
}
