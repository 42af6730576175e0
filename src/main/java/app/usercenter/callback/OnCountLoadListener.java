package app.usercenter.callback;

/**
 * 数量监听
 */
public interface OnCountLoadListener {

    /**
     * 加载成功
     * @param count 数量
     */
    void onCountLoaded(int count);
    
    /**
     * 加载失败
     */
    void onCountLoadFailed();

}
