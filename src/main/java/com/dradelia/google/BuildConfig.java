package com.dradelia.google;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradelia.google";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mt";
  public static final int VERSION_CODE = 10003;
  public static final String VERSION_NAME = "1.0.001";
  public static final String use_google_obb = "false";
  public static final String gp_base64 = "nil";
}
