/*
 * Serializable holder of address, cinemaId and cinemaName strings, all null by default.
 */
package com.landetec.travel.bean;

import java.io.Serializable;

/**
 * 影院bean
 */
public class CinemaBean implements Serializable {
    public String address;
    public String cinemaId;
    public String cinemaName;

}
