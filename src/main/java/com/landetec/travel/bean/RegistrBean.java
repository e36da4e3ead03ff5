/*
 * Wraps a single captcha string, null until set.
 */
package com.landetec.travel.bean;

public class RegistrBean {
    public String captcha;
}
