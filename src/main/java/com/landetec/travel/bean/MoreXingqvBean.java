/*
 * Page of Love entries with total and totalPage held as strings.
 */
package com.landetec.travel.bean;

import java.util.List;

public class MoreXingqvBean {

    public String total;
    public String totalPage;
    public List<Love> listData;
}
