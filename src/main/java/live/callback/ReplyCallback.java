/*
 * Reports a result as text on success, or as a numeric code and message on failure.
 */
package live.callback;

public interface ReplyCallback {

    /**
     * 回调成功
     */
    void onText(String text);

    /**
     * 回调失败
     */
    void onFailure(int code, String msg);
}
