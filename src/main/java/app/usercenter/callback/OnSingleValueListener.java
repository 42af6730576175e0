package app.usercenter.callback;

/**
 * 选中监听
 */
public interface OnSingleValueListener {

    /**
     * 获取选中值
     * @param value 值
     */
    void onValue(String value);

    /** The value could not be had; the reason for the user. */
    default void onError(String message) {
    }

}
