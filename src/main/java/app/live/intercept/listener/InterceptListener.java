package app.live.intercept.listener;

import org.json.JSONObject;

/**
 * <p>类描述：拦截器根据json结果处理</p>
 */
public interface InterceptListener {

    /**
     * 根据json，判断是否要处理拦截消息
     *
     * @param interceptTag  拦截Tag标识
     * @param interceptText 拦截提示
     * @param torJson       拦截消息体
     */
    boolean shouldIntercept(String interceptTag, String interceptText, JSONObject torJson);

    /**
     * 执行拦截消息处理
     *
     * @param interceptTag  拦截Tag标识
     * @param interceptText 拦截提示
     * @param torJson       拦截消息体
     */
    void onIntercepted(String interceptTag, String interceptText, JSONObject torJson);
}
