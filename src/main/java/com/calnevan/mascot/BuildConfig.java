package com.calnevan.mascot;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calnevan.mascot";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 299;
  public static final String VERSION_NAME = "1.00.299";
}
