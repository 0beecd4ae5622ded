package com.melnomex.stargate.qfputilsservice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.melnomex.stargate.qfputilsservice";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 20500;
  public static final String VERSION_NAME = "2.5.0";
}
