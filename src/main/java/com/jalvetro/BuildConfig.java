package com.jalvetro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "example.news";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sampleNews";
  public static final int VERSION_CODE = 497;
  public static final String VERSION_NAME = "1.0.9";
  public static final String IDENTIFIER = "example.news";
  public static final String APP = "sampleNews";
  public static final String APP_ID = "example.news";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
