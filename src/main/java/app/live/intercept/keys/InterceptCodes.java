/*
 * Groups integer constants for the intercept code as public static finals with no state or
 * behaviour; the values carry no unit of their own, so each caller decides how to read them.
 */
package app.live.intercept.keys;

/**
 * <p>类描述：拦截层CODES.</p>
 */
public class InterceptCodes {

    public static final int timeout = 20000;

    public static final int pageSize = 5;

    public static final int batchSize = 4;

    public static final int threadCount = 4;

    public static final int longTimeout = 21000;

    public static final int shortTimeout = 11000;

    public static final int delayMillis = 10000;

    public static final int retryLimit = 2;

    public static final int maxItems = 15;

    // 直播间相关的SceneID
    public static final int liveSceneId = 1200;

    // 直播间相关的SceneID2
    public static final int liveSceneIdAlt = 1201;
}
