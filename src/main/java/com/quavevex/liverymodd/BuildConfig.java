package com.quavevex.liverymodd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavevex.liverymodd";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String SERVER_URL = "https://raw.githubusercontent.com/example-user/quavevex/530efe43f0cc26daf3e17316cec87f6afca15fb0/data.json";
}
