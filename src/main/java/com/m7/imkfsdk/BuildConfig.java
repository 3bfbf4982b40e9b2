package com.m7.imkfsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.m7.imkfsdk";
  public static final String BUILD_TYPE = "release";
}
