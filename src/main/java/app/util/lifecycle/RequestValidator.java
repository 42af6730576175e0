/*
 * Decides whether a request may be handed to the network layer, and returns true only when every
 * check passes. With no network, it reports error -10001 through the request and returns false. An
 * empty tag or url throws. An empty description only logs a warning. A request that follows the
 * lifecycle but has no Activity, Fragment or Context returns false, as does one with callbacks
 * disabled.
 */
package app.util.lifecycle;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.exceptions.MageRuntimeException;

import app.core.CoreManager;
import app.core.log.Logger2;
import app.util.NetworkUtils;
import app.util.StringUtils;

public class RequestValidator {

    public static boolean checkRequest(NetRequest request) throws MageCommonException {

        // -----------------------------------------------------------------------------------
        // 如果网络不可用，回调错误并结束请求
        // -----------------------------------------------------------------------------------
        if (!NetworkUtils.isNetworkAvailable(CoreManager.getInstance().getApplication())) {

            Logger2.warn("Tag为 " + request.getTag() + " 的请求网络不可用!");

            // This check comes first, so a request with no url and no network gets this error
            // instead of the exception below.
            request.onError(-10001, "网络不可用");

            // onStart follows the error, so the loading box and the proxy's beforeRequest still
            // run for a request that is never sent.
            request.onStart();

            return false;

        }
        // -----------------------------------------------------------------------------------

        /** 一切请求都应该关联一个TAG，便于管理请求 ---------------------- **/
        if (StringUtils.isEmptyOrNull(request.getTag())) {

            throw new MageRuntimeException("请求缺少tag参数!");

        }

        /** 没有URL，是万万不允许的 ---- **/
        if (StringUtils.isEmptyOrNull(request.getUrl())) {

            throw new MageRuntimeException("请求缺少url参数!");

        }

        if (StringUtils.isEmptyOrNull(request.getDesc())) {

            Logger2.warn("Tag为 " + request.getTag() + " 的请求没有设置文字描述，这可能不利于进行数据调试!");

        }

        /** 假如这个Request没有关联任何Activity上下文、Fragment上下文和Context上下文，
         *  那么，他将会被判定为一个废弃的请求
         */
        if (!request.isIgnoreLifecycle() && request.getActivity() == null && request.getFragment() == null && request.getContext() == null) {

            Logger2.warn("请求被废弃： Tag为 " + request.getTag() + " 的请求未关联任何Activity、Fragment或Context载体，"
                    + "在请求完毕刷新UI时，可能会导致程序崩溃!");

            // The request is dropped without an error callback; only onStart runs.
            request.onStart();

            return false;

        }

        // 用户可以在发送前拦截本次请求
        if (!request.isCallbackEnabled()) {

            Logger2.warn("已在发送前拦截Tag为 " + request.getTag() + " 的请求!");

            // Returns false with no callback at all, not even onStart.
            return false;
        }

        return true;
    }
}
