/*
 * Fixed build constants for this library module. Callers read the static fields directly, and no
 * instance is needed.
 */
package live.library;

/**
 * Library 模块的 BuildConfig
 */
public final class LibraryBuildConfig {

    /**
     * Always false, so any debug-only branch that checks it never runs.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.example.common.live.livelibrary";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "2.0.0";
}
