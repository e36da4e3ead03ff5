/*
 * Pairs a filmId string with a photos list of strings.
 */
package com.landetec.travel.bean;

import java.util.List;

/**
 * 电影bean
 */
public class FilmJuzhaoBean {
    public String filmId;
    public List<String> photos;
}
