/*
 * Serializable holder of four public strings, each null until assigned.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

public class Activitives implements Serializable {

    public String id;
    public String title;
    public String g_type;
    public String image;

}
