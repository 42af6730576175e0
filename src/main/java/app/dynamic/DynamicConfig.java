/*
 * Holds fixed build constants: debugging off, a release build type and the module's package name.
 */
package app.dynamic;

public final class DynamicConfig {

    public static final boolean DEBUG = false;

    /**
     * 用于表示构建的类型
     */
    public static final String BUILD_TYPE = "release";

    public static final String PACKAGE_NAME = "com.cyvaza.live.flowers.dynamic";
}
