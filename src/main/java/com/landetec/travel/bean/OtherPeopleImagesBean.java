/*
 * String code plus a list of inner Data entries holding url and id.
 */
package com.landetec.travel.bean;

import java.util.List;

public class OtherPeopleImagesBean {

    public String code;
    public List<Data> data;

    public class Data {

        public String url;
        public String id;
    }
}
