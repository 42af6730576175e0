/*
 * Build constants for the middleware module. Since the fields are compile-time constants, readers
 * compiled against older values keep those old values until they are recompiled.
 */
package live.middleware;

/**
 * Library 模块的 BuildConfig
 */
public final class MiddlewareBuildConfig {

    /**
     * Fixed false, so any debug path gated on it is skipped.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.example.common.live.middleware";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "2.0.0";
}
