/*
 * Holds a name and a mobile string, both null until set.
 */
package com.landetec.travel.bean;

public class ContentPerson {

    public String name;
    public String mobile;
}
