/*
 * Reports success with no data, or failure as a numeric code and message.
 */
package live.callback;

public interface ResultListener {

    /**
     * 回调成功
     */
    void onSuccess();

    /**
     * 回调失败
     */
    void onError(int code, String msg);
}
