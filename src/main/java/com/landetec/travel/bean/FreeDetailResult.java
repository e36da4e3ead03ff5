/*
 * Holds string fields plus five lists: Photo and Comment from this class, Activitives, Group, and
 * InterestBean borrowed from ActivityDetailResult.
 */
package com.landetec.travel.bean;

import java.util.List;

public class FreeDetailResult {
    public String id;
    public String title;
    public List<Photo> photo;
    public String score;
    public String add_time;
    public String userLove;
    public String cover;
    public String tag;
    public String market_total;
    public String mf_total;
    public List<Activitives> activity;
    public String cash;
    public String t_trip;
    public String t_notice;
    public String t_daoyou;
    public String t_fee;
    public String t_message;
    public String is_open;
    public String sales;
    public String is_hot;
    public String artist_name;
    public String artist_desc;
    public String artist_avatar;
    public List<Group> group;
    /**
     * InterestBean is a non-static inner class of ActivityDetailResult, so building one by hand
     * needs an ActivityDetailResult instance.
     */
    public List<ActivityDetailResult.InterestBean> love;
    /**
     * Inside this class the simple name Comment resolves to the inner FreeDetailResult.Comment,
     * not the top-level Comment bean.
     */
    public List<Comment> comment;
    public String is_interest;
    public String artist_school;
    public String update_time;
    public String visitors;
    public class Photo {
        public String photos_url;
    }

    public class Comment {

        public String id;
        public String nickname;
        public String comment;
        public String pic;
        public String school_name;
        public String face;
        public String comment_time;
    }

}
