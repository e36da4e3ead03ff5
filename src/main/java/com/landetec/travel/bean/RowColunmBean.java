/*
 * Serializable holder of the same fields as SitsBean.SitBean plus an is_have flag starting false;
 * rowNum and columnNum are ints.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

/**
 * 电影座位图bean
 */
public class RowColunmBean implements Serializable {
    public String columnId;
    public String rowId;
    public String seatId;
    public int rowNum;
    public String loveIndex;
    public String sectionId;
    public String damagedFlag;
    public int columnNum;
    public boolean is_have;
    public String isLock;

}
