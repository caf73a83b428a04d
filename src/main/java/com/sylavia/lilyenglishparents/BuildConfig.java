package com.sylavia.lilyenglishparents;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.sylavia.lilyenglishparents";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_360";
  public static final int VERSION_CODE = 306;
  public static final String VERSION_NAME = "3.0.6";
}
