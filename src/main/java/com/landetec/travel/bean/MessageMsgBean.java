/*
 * Code and desc strings plus a list of static nested Data entries.
 */
package com.landetec.travel.bean;

import java.util.List;

public class MessageMsgBean {

    public String code;
    public String desc;
    public List<Data> data;

    public static class Data {

        public String user_id;
        public String type;
        public String face;
        public String nickname;
        public String sex;
        public String last_time;
        public String last_msg_type;
        public String school_name;
        /**
         * Raw bytes rather than text; turning them into a string needs an explicit charset.
         */
        public byte[] last_msg;
    }
}
