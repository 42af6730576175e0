/*
 * Holds string constants: an open event name, a complete event name, a relName field key and an
 * IDCard type value.
 */
package app.webview.verify.keys;

public class RpEventKeys {
    public static final String openEvent = "live.sdk.browser.ali.rp.open";
    public static final String completeEvent = "live.sdk.browser.ali.rp.complete";
    public static final String relNameKey = "relName";
    public static final String idCardType = "IDCard";
}
