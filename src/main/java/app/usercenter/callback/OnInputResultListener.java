package app.usercenter.callback;

/**
 * 输入监听
 */
public interface OnInputResultListener {

    /**
     * 输入成功
     * @param result 文本内容
     */
    void onSuccess(String result);

    /**
     * 输入失败
     * @param error error
     */
    void onError(String error);

}
