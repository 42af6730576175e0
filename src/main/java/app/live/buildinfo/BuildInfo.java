/*
 * Holds constant build metadata: application id, release build type, debug flag off, version code
 * and name.
 */
package app.live.buildinfo;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.cyvaza.common.live.sdk.fl.ui";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "2.0.0";
}
