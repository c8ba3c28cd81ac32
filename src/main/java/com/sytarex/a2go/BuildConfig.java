package com.sytarex.a2go;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sytarex.a2go";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gms";
  public static final int VERSION_CODE = 3950;
  public static final String VERSION_NAME = "4.29.2";
  public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
  public static final String INFOBIP_AUSTRIA_PRODUCTION_API_KEY = "YOUR_INFOBIP_AUSTRIA_PRODUCTION_API_KEY";
  public static final String INFOBIP_AUSTRIA_STAGING_API_KEY = "YOUR_INFOBIP_AUSTRIA_STAGING_API_KEY";
  public static final String INFOBIP_CROATIA_PRODUCTION_API_KEY = "YOUR_INFOBIP_CROATIA_PRODUCTION_API_KEY";
  public static final String INFOBIP_CROATIA_STAGING_API_KEY = "YOUR_INFOBIP_CROATIA_STAGING_API_KEY";
  public static final String INFOBIP_MACEDONIA_PRODUCTION_API_KEY = "YOUR_INFOBIP_MACEDONIA_PRODUCTION_API_KEY";
  public static final String INFOBIP_MACEDONIA_STAGING_API_KEY = "YOUR_INFOBIP_MACEDONIA_STAGING_API_KEY";
  public static final String INFOBIP_SLOVENIA_PRODUCTION_API_KEY = "YOUR_INFOBIP_SLOVENIA_PRODUCTION_API_KEY";
  public static final String INFOBIP_SLOVENIA_STAGING_API_KEY = "YOUR_INFOBIP_SLOVENIA_STAGING_API_KEY";
}
