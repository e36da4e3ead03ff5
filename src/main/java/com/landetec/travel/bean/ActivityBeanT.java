/*
 * Holds six string fields plus a children list of ChildActivityBean entries, which stays null
 * until assigned.
 */
package com.landetec.travel.bean;

import java.util.List;

public class ActivityBeanT {

    public String id;
    public String uid;
    public String title;
    public String image;
    public String start_time;
    public String end_time;
    public List<ChildActivityBean> children;

}
