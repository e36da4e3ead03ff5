/*
 * Holds user_id, real_name and face strings; ActivityBeanT lists these under children.
 */
package com.landetec.travel.bean;

public class ChildActivityBean {

    public String user_id;
    public String real_name;
    public String face;
}
