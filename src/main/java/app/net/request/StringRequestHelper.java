/*
 * Runs NetRequests as string GET or POST calls and, as a TaskListener, maps each listener callback
 * to one network action. onSuccess posts through executePost, onCancel fetches through executeGet,
 * onError hands off to PostRequestHelper.upload and onCacheSuccess hands off to
 * FileDownloadHelper.download. onStart cancels every OkGo request, and onFinish2 cancels those
 * carrying the NetRequest's tag. Both execute methods apply RequestConfigHelper's settings, run a
 * StringCallback, pass every outcome to NetManager.fetchString and then notify the NetRequest.
 */
package app.net.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import app.core.log.Logger2;
import app.net.NetManager;
import app.net.callback.TaskListener;
import app.util.lifecycle.NetRequest;

/**
 * 字符串请求辅助工具类
 */
public class StringRequestHelper extends RequestConfigHelper implements TaskListener {
    /**
     * Created by the first getInstance call; the TaskListener methods and both execute methods
     * share this one instance.
     */
    private static StringRequestHelper instance;

    // 单例模式的私有构造函数
    private StringRequestHelper() {}

    /**
     * 执行GET请求
     *
     * @param request  GET请求对象
     * @param netRequest 请求配置参数
     */
    private void executeGet(GetRequest<String> request, NetRequest netRequest) {
        // 应用通用请求参数
        applyRequestParams(request, netRequest);

        // 设置字符串响应回调
        request.execute(new StringCallback() {
            /**
             * 请求失败
             *
             * @param response 响应对象
             */
            @Override
            public void onError(Response<String> response) {
                // After library handling and NetManager, errors are reported only when netRequest
                // is non-null, and the URL is logged first so the failing endpoint appears in the
                // log.
                super.onError(response);
                NetManager.getInstance().fetchString(netRequest, response);
                if (netRequest != null) {
                    Logger2.log("出错请求：" + netRequest.getUrl());
                    if (response != null) {
                        Throwable throwable = response.getException();//获取错误
                        if (null != throwable) {
                            // 处理超时异常
                            if (throwable.getClass().getName().toLowerCase().contains("timeout")) {
                                // A "timeout" class name triggers onTimeout, and onError(-10001)
                                // still follows; unlike the POST path below, the exception message
                                // itself is not logged here.
                                netRequest.onTimeout();
                            }
                            // 处理其他网络错误
                            netRequest.onError(-10001, "网络错误!");
                        } else {
                            // With no exception, the raw response is stored before onError(-10000,
                            // response.message()) so the listener can read it.
                            netRequest.setRawResponse(response.getRawResponse());
                            netRequest.onError(-10000, response.message());
                        }
                    } else {
                        // A null response yields only code -10002 with a fixed message.
                        netRequest.onError(-10002, "请求出错了!");
                    }
                }
            }

            /**
             * 请求成功
             *
             * @param response 响应对象
             */
            @Override
            public void onSuccess(Response<String> response) {
                NetManager.getInstance().fetchString(netRequest, response);
                // NetManager sees the response first, then the raw response is stored before the
                // body string reaches onSuccess.
                netRequest.setRawResponse(response.getRawResponse());
                netRequest.onSuccess(response.body());
            }


            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // super runs before netRequest.onStart, here and in onFinish; this callback
                // overrides no progress method, so a GET sends the NetRequest no progress updates.
                super.onStart(request);
                netRequest.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                netRequest.onFinish();
            }
        });
    }

    /**
     * 执行POST请求
     *
     * @param request  POST请求对象
     * @param netRequest 请求配置参数
     */
    private void executePost(PostRequest<String> request, NetRequest netRequest) {
        // 应用通用请求参数
        applyRequestParams(request, netRequest);

        // 设置字符串响应回调
        request.execute(new StringCallback() {
            /**
             * 请求失败
             *
             * @param response 响应对象
             */
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NetManager.getInstance().fetchString(netRequest, response);
                // Error reporting matches the GET path: the same null guard, URL log and codes,
                // plus a log of the exception message on network errors.
                if (netRequest != null) {
                    Logger2.log("出错请求：" + netRequest.getUrl());
                    if (response != null) {
                        Throwable throwable = response.getException();
                        // 处理网络异常
                        if (null != throwable) {
                            // 处理超时异常
                            if (throwable.getClass().getName().toLowerCase().contains("timeout")) {
                                netRequest.onTimeout();
                            }
                            // 处理其他网络错误
                            netRequest.onError(-10001, "网络错误!");
                            Logger2.log(throwable.getMessage());
                        } else {
                            netRequest.setRawResponse(response.getRawResponse());
                            netRequest.onError(-10000, response.message());
                        }
                    } else {
                        netRequest.onError(-10002, "请求出错了!");
                    }
                }
            }

            /**
             * 请求成功
             *
             * @param response 响应对象
             */
            @Override
            public void onSuccess(Response<String> response) {
                // Same order as the GET success path: NetManager, then raw response, then
                // onSuccess with the body string.
                NetManager.getInstance().fetchString(netRequest, response);
                netRequest.setRawResponse(response.getRawResponse());
                netRequest.onSuccess(response.body());
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // Lifecycle callbacks keep the super-first order; unlike PostRequestHelper, this
                // POST callback relays no upload progress.
                super.onStart(request);
                netRequest.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                netRequest.onFinish();
            }
        });
    }

    /**
     * 获取单例实例
     *
     * @return StringRequestHelper实例
     */
    public static StringRequestHelper getInstance() {
        if (instance == null) {
            instance = new StringRequestHelper();
        }
        return instance;
    }

    @Override
    public void onStart() {
        // Cancels every pending OkGo request, including ones started by other NetRequests and
        // other helpers.
        OkGo.getInstance().cancelAll();
    }

    @Override
    public void onSuccess(NetRequest netRequest) {
        // A success signal starts a string POST of the same NetRequest through this class's own
        // executePost.
        executePost(OkGo.post(netRequest.getUrl()), netRequest);
    }

    @Override
    public void onError(NetRequest netRequest) {
        // Errors go to PostRequestHelper, whose POST also relays upload progress, unlike
        // executePost here.
        PostRequestHelper.getInstance().upload(netRequest);
    }

    @Override
    public void onCancel(NetRequest netRequest) {
        // A cancel signal leads to a string GET of the request's URL.
        executeGet(OkGo.get(netRequest.getUrl()), netRequest);
    }

    /**
     * Cancels through onMessage using the NetRequest's tag, so only requests that
     * applyRequestParams tagged with that value are matched.
     */
    @Override
    public void onFinish2(NetRequest netRequest) {
        // 以请求标签调用 onMessage
        onMessage(netRequest.getTag());
    }

    @Override
    public void onMessage(String requestTag) {
        OkGo.getInstance().cancelTag(requestTag);
    }

    @Override
    public void onCacheSuccess(NetRequest netRequest) {
        // Cache success starts a file download into the NetRequest's save directory and file name.
        FileDownloadHelper.getInstance().download(netRequest);
    }
}
