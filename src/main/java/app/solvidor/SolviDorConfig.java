/*
 * Compile-time constants for this module: a release, non-debug build and its own package name.
 */
package app.solvidor;

/**
 * 应用构建的配置。
 */
public final class SolviDorConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.example.courtship.fs_login";
    public static final String BUILD_TYPE = "release";
}
