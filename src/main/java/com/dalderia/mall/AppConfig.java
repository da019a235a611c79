/*
 * Compile-time build constants: release build type, debug off, the package name and version 1
 * ("1.0.0").
 */
package com.dalderia.mall;

/**
 * 对应于app中的BuildConfig
 */
public final class AppConfig
{
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "zte";
  public static final String PACKAGE_NAME = "com.dalderia.mall";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
