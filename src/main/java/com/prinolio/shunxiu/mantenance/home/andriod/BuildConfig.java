package com.prinolio.shunxiu.mantenance.home.andriod;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.prinolio.shunxiu.mantenance.home.andriod";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 19;

  public static final String VERSION_NAME = "1.0.19";

  public static final String BASE_URL =
      "https://api.service.example/";

  public static final boolean LOG_ENABLED = false;
}
