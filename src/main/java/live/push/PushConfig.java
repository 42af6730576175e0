/*
 * Build constants. Static final primitives and strings are inlined into callers, so changing them
 * means recompiling those callers.
 */
package live.push;

public final class PushConfig {
  public static final boolean debugEnabled = false;
  public static final String channelName = "com.cyvaza.common.live.push";
  public static final String buildType = "release";
  public static final int versionCode = 35;
  public static final String versionName = "2.0.0";
}
