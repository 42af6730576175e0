/*
 * Compile-time build constants: a debug flag, the build type, a package name and version
 * identifiers.
 */
package app.share;

public final class ShareConfig {
  public static final boolean debug = false;

  public static final String buildType = "release";
  public static final String sharePackage = "com.example.common.live.share";
  public static final int versionCode = 13;

  public static final String versionName = "1.8.1";
}
