/*
 * Code and desc strings plus a list of non-static inner Data entries, each tied to an enclosing
 * instance.
 */
package com.landetec.travel.bean;

import java.util.List;

public class MessageLinkBean {

    public String code;
    public String desc;
    public List<Data> data;

    public class Data {

        public String user_id;
        public String real_name;
        public String face;
        public String nickname;
        public String sex;
        public String school_name;
    }
}
