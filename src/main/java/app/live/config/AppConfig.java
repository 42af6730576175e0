/*
 * Compile-time constants for debug mode, build type, version code and name, and package name;
 * being static final primitives or strings, they are inlined into callers.
 */
package app.live.config;

public final class AppConfig {

    /**
     * 是否为DEBUG模式
     */
    public static final boolean DEBUG = false;

    /**
     *  构建类型： release...
     */
    public static final String BUILD_TYPE = "release";

    /**
     * vercode
     */
    public static final int VERSION_CODE = 35;

    /**
     * vername
     */
    public static final String VERSION_NAME = "2.0.0";

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.example.common.live.sdk";
}
