/*
 * Holds string fields plus lists of Group, Love, Phone, Activitives and top-level Comment entries.
 * It has every StudentTeamDetials field and adds tag, place_id and place_type.
 */
package com.landetec.travel.bean;

import java.util.List;

public class PinzhiTuanDetials {

    public String id;
    public String title;
    public String sales;
    public String cover;
    public String score;
    public String add_time;
    public String cash;
    public String tag;
    public String mf_total;
    public String t_trip;
    public String t_notice;
    public String t_daoyou;
    public String t_fee;
    public String t_message;
    public String userLove;
    public String is_open;
    public String is_hot;
    public String artist_name;
    public String artist_desc;
    public String update_time;
    public String artist_avatar;
    public String place_id;
    public String place_type;
    public String is_interest;
    public String artist_school;
    public String visitors;
    public List<Group> group;
    public List<Love> love;
    public List<Phone> photo;
    public List<Activitives> activity;
    /**
     * Unlike FreeDetailResult, this list uses the top-level Comment bean.
     */
    public List<Comment> comment;



}
