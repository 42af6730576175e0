/*
 * Downloads a file over HTTP GET into the directory and file name carried by a NetRequest, and
 * reports the transfer's lifecycle back to that same NetRequest. download builds the OkGo GET
 * request, and executeDownload makes sure the target directory exists. It then applies the tag,
 * headers, params and file lists inherited from RequestConfigHelper and starts the request with a
 * FileCallback. Each callback runs the library's own handling first, and both the success and
 * error paths hand the response to NetManager before the NetRequest hears the outcome. One lazily
 * created instance is shared by every caller.
 */
package app.net.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import app.core.log.Logger2;
import app.net.NetManager;
import app.util.lifecycle.NetRequest;

import java.io.File;

/**
 * 文件下载辅助工具类
 */
public class FileDownloadHelper extends RequestConfigHelper {
    /**
     * Created by the first getInstance call and reused afterwards; per-download data lives only in
     * the netRequest captured by each callback, not in fields.
     */
    private static FileDownloadHelper instance;

    // 单例模式的私有构造函数
    private FileDownloadHelper() {}

    /**
     * 执行下载请求
     *
     * @param request   GET请求对象
     * @param netRequest 请求配置参数
     */
    private void executeDownload(GetRequest request, NetRequest netRequest) {
        // The directory is created before the request starts so the FileCallback has a place to
        // write the file; an existing directory is left as it is.
        String fileCachePath = netRequest.getSaveDir();//将获取的文件路径赋值给 fileCachePath
        File cacheDir = new File(fileCachePath);//文件目录
        if (!cacheDir.exists()) {//如果不存在
            cacheDir.mkdirs();//新建目录
        }

        // 应用通用请求参数
        applyRequestParams(request, netRequest);

        // 设置下载回调
        request.execute(new FileCallback(fileCachePath, netRequest.getFileName()) {
            /**
             * 请求失败
             *
             * @param response 响应对象
             */
            @Override
            public void onError(Response<File> response) {
                // The library's error handling runs first, then NetManager receives the response,
                // even when it is null, before any NetRequest callback fires.
                super.onError(response);//super.onError(response),调用父类执行完毕后回来在执行后面的代码
                NetManager.getInstance().downloadFile(netRequest, response);

                // Error codes: -10002 for a null response, -10001 when an exception is attached,
                // and -10000 otherwise, with the raw response stored first and the message taken
                // from message().
                if (response != null) {
                    Throwable throwable = response.getException();//获取错误
                    if (null != throwable) {
                        // 处理超时异常
                        if (throwable.getClass().getName().toLowerCase().contains("timeout")) {
                            // A timeout is recognised by exception class name: for example,
                            // SocketTimeoutException lowercases to text containing "timeout".
                            // onTimeout fires and onError(-10001) still follows, so a listener
                            // sees both calls.
                            netRequest.onTimeout();
                        }
                        // 处理其他网络错误
                        netRequest.onError(-10001, "网络错误!");
                        Logger2.log(throwable.getMessage());
                    } else {
                        // 无异常时按响应信息报错
                        netRequest.setRawResponse(response.getRawResponse());
                        netRequest.onError(-10000, response.message());
                    }
                } else {
                    netRequest.onError(-10002, "请求出错了!");
                }
            }

            /**
             * 请求成功
             *
             * @param response 响应对象
             */
            @Override
            public void onSuccess(Response<File> response) {

                // NetManager sees the response before the raw response is stored, and
                // onFileSuccess receives the saved File taken from response.body().
                NetManager.getInstance().downloadFile(netRequest, response);
                netRequest.setRawResponse(response.getRawResponse());
                // 成功回调
                netRequest.onFileSuccess(response.body());
            }

            /**
             * 下载进度更新
             *
             * @param progress 下载进度对象
             */
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // A null progress is skipped; otherwise totalSize, currentSize, fraction and speed
                // are forwarded in that order.
                if (progress != null) {
                    // 回调下载进度
                    netRequest.onProgress(progress.totalSize,
                            progress.currentSize,
                            progress.fraction,
                            progress.speed);
                }
            }

            // super.onStart runs before netRequest.onStart, and onFinish below keeps the same
            // super-first order.
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // 请求开始回调
                netRequest.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // 请求完成回调
                netRequest.onFinish();
            }
        });
    }

    /**
     * 获取单例实例
     *
     * @return FileDownloadHelper实例
     */
    public static FileDownloadHelper getInstance() {
        if (instance == null) {
            instance = new FileDownloadHelper();
        }
        return instance;
    }

    /**
     * 下载文件
     *
     * @param netRequest 请求配置参数
     */
    public void download(NetRequest netRequest) {
        // Only the URL goes into the GET request here; the save directory, file name, tag, headers
        // and params are read later in executeDownload.
        executeDownload(OkGo.get(netRequest.getUrl()), netRequest);
    }
}
