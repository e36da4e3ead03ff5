/*
 * Holds id, title, image and g_type strings, the same fields as Activitives.
 */
package com.landetec.travel.bean;

public class ManagerActivityBean {

    public String id;
    public String title;
    public String image;
    public String g_type;
}
