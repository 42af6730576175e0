/*
 * Build constants for the IM library module, in the same layout as the other BuildConfig classes.
 * As compile-time constants, they are copied into the code that reads them.
 */
package live.imlibrary;

/**
 * Library 模块的 BuildConfig
 */
public final class ImLibraryBuildConfig {

    /**
     * A constant false flag: branches gated on it are dead code.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.example.common.live.liveimlibrary";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "2.0.0";
}
