package app.live.intercept.listener;

import org.json.JSONObject;

/**
 * <p>类描述：拦截监听器基类</p>
 */
public abstract class InterceptListenerBase implements InterceptListener {
    /**
     * 是否需要拦截该消息
     *
     * @param interceptTag 拦截的Tag标识
     */
    @Override
    public boolean shouldIntercept(String interceptTag, String interceptText, JSONObject torJson) {
        // Only the tag decides; interceptText and torJson are ignored at this level.
        return isInterceptable(interceptTag);
    }

    /**
     * 处理拦截的消息
     *
     * @param interceptTag  拦截的Tag标识
     * @param interceptText 拦截的消息提示
     * @param torJson       拦截的消息体
     */
    @Override
    public void onIntercepted(String interceptTag, String interceptText, JSONObject torJson) {
        // interceptText is dropped, so subclasses receive only the tag and the body.
        performIntercept(interceptTag, torJson);
    }

    /**
     * 根据tag，判断是否要处理这个拦截消息
     *
     * @param interceptTag 拦截的Tag标识
     */
    public abstract boolean isInterceptable(String interceptTag);

    /**
     * 执行拦截
     *
     * @param interceptTag 拦截的Tag标识
     * @param torJson      拦截的消息体
     */
    public abstract void performIntercept(String interceptTag, JSONObject torJson);
}
