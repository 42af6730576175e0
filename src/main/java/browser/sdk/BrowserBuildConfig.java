/*
 * Build constants for a release build with debugging off, version name 2.0.0 and version code 35.
 */
package browser.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BrowserBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.cyvaza.common.live.web";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "2.0.0";
}
