/*
 * Build constants for this package: application id, release build type, version code and name,
 * distribution channel and a debug flag set to false.
 */
package com.talvotra.iceworld;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.tencent.tmgp.carrot2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_SUFFIX = "";
  public static final int VERSION_CODE = 821;
  public static final String VERSION_NAME = "5.2.6";
  public static final String CHANNEL = "tencent";
  public static final boolean DEBUG = false;
}
