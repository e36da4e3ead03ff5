/*
 * Serializable bundle of banners, a PinTuanData page and two PlaceCity lists. PinTuanData reuses
 * TravleTuan.TravleTeam rows, the same element type as TravleTuan.TuanData.
 */
package com.landetec.travel.bean;

import java.io.Serializable;
import java.util.List;

public class PinTuan implements Serializable {
    public List<Banner> banner;
    public PinTuanData listData;
    public List<PlaceCity> domestic;
    public List<PlaceCity> abroad;

    public class PinTuanData implements Serializable{
        public String total;
        public String totalPage;
        public List<TravleTuan.TravleTeam> listData;

    }

}
