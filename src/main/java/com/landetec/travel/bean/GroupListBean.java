/*
 * Serializable string code plus a list of static nested Data entries, which need no enclosing
 * GroupListBean.
 */
package com.landetec.travel.bean;

import java.io.Serializable;
import java.util.List;

public class GroupListBean implements Serializable {
    public String code;
    public List<Data> data;

    public static class Data implements Serializable {
        public String user_id;
        public String face;
        public String sex;
        public String nickname;
    }
}
