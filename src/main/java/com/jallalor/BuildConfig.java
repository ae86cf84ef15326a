package com.jallalor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "am.vivarobet.jallalor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivarobet";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "1.0.39";
}
