/*
 * Holds compile-time constants for the panel module: its package name, build type, debug flag and
 * version.
 */
package app.live.panel;

public final class PanelConfig {

    public static final String PACKAGE = "com.example.common.live.sdk.panel";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "2.0.0";
    public static final int VERSION_CODE = 35;
}
