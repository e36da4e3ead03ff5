/*
 * Defines two shared status strings: "0" for success and "-1" for error.
 */
package com.landetec.travel.request;

public class CommConfig {
    public static final String MSG_SUCCESS = "0";
    public static final String MSG_ERROR = "-1";
}
