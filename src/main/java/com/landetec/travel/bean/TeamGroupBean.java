/*
 * Serializable holder of eight strings; counts such as car_num and num need parsing before
 * arithmetic, and ChooseDateBean embeds one.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

public class TeamGroupBean implements Serializable {
    public String depart_time;
    public String dtime;
    public String mf_total;
    public String car_num;
    public String id;
    public String group_type;
    public String group_sales;
    public String num;
}
