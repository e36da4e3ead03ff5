/*
 * Serializable bundle of a TuanData page and banners. TuanData is non-static, but TravleTeam is
 * static, so PinTuan can reuse it without a TravleTuan instance.
 */
package com.landetec.travel.bean;

import java.io.Serializable;
import java.util.List;

public class TravleTuan implements Serializable {
    public TuanData listData;
    public List<Banner> banner;

    public class TuanData implements Serializable{
        public String total;
        public String totalPage;
        public List<TravleTeam> listData;

    }

    public static class TravleTeam implements Serializable{

        public String id;
        public String title;
        public String sales;
        public String cover;
        public String score;
        public String mf_total;
    }

}
