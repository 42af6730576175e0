/*
 * Fixed build settings for the user-center component, held as compile-time constants: a debug
 * switch that is off, the package name, build channel, suffix, version code and version name.
 */
package app.usercenter;

/**
 * userCenter组件的配置文件
 */
public final class UserCenterConfig {

    /** 是否进入调试模式 */
    public static final boolean DEBUG_MODE = false;

    /** 包名 */
    public static final String PACKAGE_NAME = "com.cyvaza.live.flowers.usercenter";

    /** 构建类型 */
    public static final String BUILD_CHANNEL = "release";

    public static final String BUILD_SUFFIX = "";

    /** 版本号 */
    public static final int VERSION_CODE = 50003;

    /** 版本名 */
    public static final String VERSION_NAME = "5.0.3";
}
