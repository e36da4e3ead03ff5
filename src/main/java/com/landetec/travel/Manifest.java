package com.landetec.travel;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name string for JPush messages, usable wherever a permission string is expected.
     */
    public static final String JPUSH_MESSAGE = "com.landetec.travel.permission.JPUSH_MESSAGE";
    /**
     * Signature permission for the sign-up calendar's day broadcasts, so that only this app sends
     * them and only it receives them.
     */
    public static final String TEAM_DATE = "com.landetec.travel.permission.TEAM_DATE";
  }
}
