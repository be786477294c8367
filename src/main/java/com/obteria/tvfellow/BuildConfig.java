package com.obteria.tvfellow;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APP_HEADER_ID = "APP_HEADER_ID_PLACEHOLDER";

  public static final String DOMAIN = "https://tv.example";

  public static final String WORLD_ID = "WORLD_ID_PLACEHOLDER";

  public static final String APPLICATION_ID = "com.obteria.mytv";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "mytv";

  public static final int VERSION_CODE = 4302;

  public static final String VERSION_NAME = "6.2.0";

  public static final String IMPRINT_URL = "https://provider.example/impressum/";

  public static final boolean HAS_QR_SCANNER = true;
}
