package com.bytedance.cubeopensdk.infra.impls.exoplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.cubeopensdk.infra.impls.exoplayer";
  public static final String BUILD_TYPE = "release";
}
