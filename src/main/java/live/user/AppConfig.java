/*
 * Fixed build metadata for a release build: debugging off, plus application id, build type and
 * version.
 */
package live.user;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvaza.live.flowers.userservice";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
