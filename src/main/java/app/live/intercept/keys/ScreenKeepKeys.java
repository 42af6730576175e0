package app.live.intercept.keys;

/**
 * <p>类描述：屏幕常亮相关的KEY</p>
 */
public class ScreenKeepKeys {
    // 屏幕常亮的Action
    public static final String screenKeep = "screen_keep";
}
