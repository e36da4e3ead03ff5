/*
 * Holds a string id and a string cover, with no behavior.
 */
package com.landetec.travel.bean;

public class Banner {
    public String id;
    public String cover;
}
