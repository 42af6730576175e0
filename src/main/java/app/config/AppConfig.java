/*
 * Compile-time constants describing a release build. ENABLE_LOGGING and ENABLE_STETHO are tied to
 * DEBUG, so all three are false here and would flip together if DEBUG changed.
 */
package app.config;

/**
 * 应用构建的配置。
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.example.courtship";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ndk64";
    public static final int VERSION_CODE = 50014;
    public static final String VERSION_NAME = "5.1.4";
    public static final String BUILD_TIME = "20230510";
    public static final boolean ENABLE_LOGGING = DEBUG;
    public static final boolean ENABLE_STETHO = DEBUG;
    public static final boolean ENABLE_CRASH_REPORT = false;
}
