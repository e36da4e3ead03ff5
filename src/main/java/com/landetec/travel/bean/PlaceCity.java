/*
 * Serializable holder of place_name and id strings with an is_select flag that starts false.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

public class PlaceCity implements Serializable{
    public boolean is_select;
    public String place_name;
    public String id;
}
