/*
 * Pairs a day and its price with a TeamGroupBean.
 */
package com.cyleza.bean;

import com.landetec.travel.bean.TeamGroupBean;

/**
 * 选择出游日期
 *
 */
public class ChooseDateBean {

    public String day;
    public String price;
    public TeamGroupBean teamBean;
}
