/*
 * Compile-time build constants: a debug switch that is off, the application id, the release build
 * type, the version name with its numeric version code, and an empty flavor name.
 */
package live.flowers.message.core;

final public class FlowersBuildInfo {

    /* 是否开启debug */
    public static final boolean DEBUG_ENABLED = false;
    /* 应用包名 */
    public static final String APPLICATION_ID = "com.example.live.flowers.message";
    /* 构建类型 */
    public static final String BUILD_TYPE = "release";
    /* 版本名 */
    public static final String VERSION_NAME = "5.0.3";
    /* 版本号 */
    public static final int VERSION_CODE = 50003;
    /* 渠道名 */
    public static final String FLAVOR = "";

}
