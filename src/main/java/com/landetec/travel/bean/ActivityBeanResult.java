/*
 * Wraps an int code, a desc string and a list of ActivityBean items.
 */
package com.landetec.travel.bean;

import java.util.List;

public class ActivityBeanResult {

    public int code;
    public String desc;
    public List<ActivityBean> data;

}
