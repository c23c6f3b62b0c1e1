package com.fenrivel.androidclient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.bgbelot.offline";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bgbelot";
  public static final int VERSION_CODE = 21018;
  public static final String VERSION_NAME = "1.1.18";
}
