/*
 * Sends a NetRequest as an HTTP POST and reports the string response, upload progress and
 * lifecycle events back to that NetRequest. upload builds the OkGo POST, and executePost applies
 * the shared settings from RequestConfigHelper, which switch the body to multipart when file lists
 * are present. It then executes with a StringCallback. Success and error responses both go to
 * NetManager.fetchString before the NetRequest is told the outcome.
 */
package app.net.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import app.core.log.Logger2;
import app.net.NetManager;
import app.util.lifecycle.NetRequest;

/**
 * POST请求辅助工具类
 */
public class PostRequestHelper extends RequestConfigHelper {
    /**
     * Shared instance built by the first getInstance call; executePost keeps each request's data
     * only inside its own callback.
     */
    private static PostRequestHelper instance;

    // 单例模式的私有构造函数
    private PostRequestHelper() {}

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
                // Library handling runs first, and NetManager gets the response even when it is
                // null, before the error is classified.
                super.onError(response);
                NetManager.getInstance().fetchString(netRequest, response);
                if (response != null) {
                    Throwable throwable = response.getException();
                    // 处理网络异常
                    if (null != throwable) {
                        // 处理超时异常
                        if (throwable.getClass().getName().toLowerCase().contains("timeout")) {
                            // A class name containing "timeout", in any case, triggers onTimeout;
                            // onError(-10001) is still delivered afterwards and the exception
                            // message is logged.
                            netRequest.onTimeout();
                        }
                        // 处理其他网络错误
                        netRequest.onError(-10001, "网络错误!");
                        Logger2.log(throwable.getMessage());
                    } else {
                        // Without an exception, the raw response is stored before onError so the
                        // listener can inspect it; the code is -10000 and the text comes from
                        // response.message().
                        netRequest.setRawResponse(response.getRawResponse());
                        netRequest.onError(-10000, response.message());
                    }
                } else {
                    // With no response object at all, only a fixed message under code -10002 is
                    // reported.
                    netRequest.onError(-10002, "请求出错了!");
                }
            }

            /**
             * 请求成功
             *
             * @param response 响应对象
             */
            @Override
            public void onSuccess(Response<String> response) {
                // NetManager gets the response first, then the raw response is stored, and only
                // then does the body string reach onSuccess.
                NetManager.getInstance().fetchString(netRequest, response);
                netRequest.setRawResponse(response.getRawResponse());
                netRequest.onSuccess(response.body());
            }

            /**
             * 上传进度更新
             *
             * @param progress 上传进度对象
             */
            @Override
            public void uploadProgress(Progress progress) {
                // Only upload progress is relayed, which tracks the request body, such as
                // multipart files; a null progress is ignored.
                super.uploadProgress(progress);
                if (progress != null) {
                    // 回调文件上传进度
                    netRequest.onProgress(progress.totalSize,
                            progress.currentSize,
                            progress.fraction,
                            progress.speed);
                }
            }


            // super runs before netRequest.onStart, and likewise before netRequest.onFinish below.
            @Override
            public void onStart(Request<String, ? extends Request> request) {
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
     * @return PostRequestHelper实例
     */
    public static PostRequestHelper getInstance() {
        if (instance == null) {
            instance = new PostRequestHelper();
        }
        return instance;
    }

    /**
     * 执行POST请求
     *
     * @param netRequest 请求配置参数
     */
    public void upload(NetRequest netRequest) {
        // Despite the name, any NetRequest is sent as a POST here; whether files are attached
        // depends only on its file params.
        executePost(OkGo.post(netRequest.getUrl()), netRequest);
    }
}
