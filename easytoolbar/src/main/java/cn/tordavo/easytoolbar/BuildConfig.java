package cn.tordavo.easytoolbar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.tordavo.easytoolbar";
  public static final String BUILD_TYPE = "release";
}
