/*
 * Holds fixed build constants for this module. All fields are static final constants, so code that
 * reads them gets the values inlined at compile time.
 */
package app.live.message;

/**
 * Library 模块的 BuildConfig
 */
public final class ProtocolBuildConfig {

    /**
     * Always false here, so code guarded by this flag never runs.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.example.common.live.protocol";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "2.0.0";
}
