/*
 * Serializable pair of dtime and departtime strings, null until set.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

public class Group implements Serializable {

    public String dtime;
    public String departtime;
}
