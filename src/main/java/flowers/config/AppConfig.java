/*
 * Fixed build settings: a release build with debugging off, the package name, an empty flavor, and
 * version code 50003 named 5.0.3.
 */
package flowers.config;

/**
 * Build configuration constants.
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.sampleco.live.flowers.framework";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 50003;
    public static final String VERSION_NAME = "5.0.3";
}
