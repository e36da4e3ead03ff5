/*
 * Holds post_content and post_title as strings, with no parsing or checks.
 */
package com.landetec.travel.bean;

/**
 * Description: 合同例子
 */

public class CompactBean {

    public String post_content;
    public String post_title;
}
