package com.telrario.petchatz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telrario.petchatz";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "v1.4.4";
  public static final int VERSION_CODE = 34;

}
