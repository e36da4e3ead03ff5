package com.landetec.travel;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name string for JPush messages, usable wherever a permission string is expected.
     */
    public static final String JPUSH_MESSAGE = "com.landetec.travel.permission.JPUSH_MESSAGE";
  }
}
