/*
 * Holds a school list of inner SchoolBean entries and a zone list of HomeCityBean entries.
 */
package com.landetec.travel.bean;

import java.util.List;

/**
 * 区域及学校
 */

public class DistrictBean {

    public List<SchoolBean> school;
    public List<HomeCityBean> zone;

    public class SchoolBean {
        public String school_name;
        public String school_id;
    }
}
