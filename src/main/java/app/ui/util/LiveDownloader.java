/*
 * Downloads a URL into an app-private cache directory under a temporary name, which is the URL's
 * MD5 plus the current fileSuffix. It can then check whether the content is JSON, renames the file
 * to the bare MD5 name and passes it to the listener. The three download methods differ only in
 * whether the request is bound to an Activity, a Context or a Fragment, and downloadForContext
 * also returns early when the final file already exists. The request callbacks toggle one shared
 * downloading flag and notify the single listener. fileSuffix is static, so refreshFileSuffix
 * changes the temporary name for every later download on every instance.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.core.log.Logger2;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.live.net.LiveResponseHandler2;
import app.live.net.LiveHttpRequest;
import app.live.net.RequestFactory;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 下载类
 */
public class LiveDownloader {

    /**
     * Log tag passed to Logger2 by the download callbacks.
     */
    public static final String TAG = "LiveDownLoadUtils";
    private DownloadListener listener;

    /**
     * Appended to md5(url) to form the temporary download name. onError rebuilds the name from the
     * value current when it runs, so the partial file is found only if the suffix has not changed
     * since the request was sent.
     */
    public static String fileSuffix = ".suffix";
    /**
     * Set true in beforeRequest and false in afterRequest or onError. All requests sent by this
     * instance share it, so with overlapping downloads it reflects whichever callback ran last.
     */
    private boolean downloading = false;

    /**
     * 缓存路径
     */
    public static String getCachePath(String file) {
        // Plain concatenation onto a directory that already ends in "/", so file must be a bare
        // name, such as md5(url) for a finished download.
        return getCacheDir() + file;
    }
    public static String getCacheDir() {
        // Rebuilt from the app's internal files directory on every call, so
        // MageApplication.appContext must be set before any download starts.
        return MageApplication.appContext.getFilesDir().getAbsolutePath() + "/magician/cache/";
    }
    public static void refreshFileSuffix() {
        // Appends to the current value instead of replacing it, so the suffix grows: ".suffix"
        // gains one timestamp after the first call and a second after the next.
        fileSuffix = fileSuffix + System.currentTimeMillis();
    }

    /**
     * 下载
     *
     * @param urlString 下载的url
     * @param context   当前上下文
     */
    public synchronized void downloadForActivity(final String urlString, Activity context, final LiveEvent event) {

        // The file is saved in the cache directory as md5(url)+fileSuffix and the URL itself is
        // the request key. The synchronized modifier covers only building and sending the request.
        LiveHttpRequest liveRequest = RequestFactory.newDownload();
        liveRequest.setUrl(urlString)
                .setSaveDir(LiveDownloader.getCacheDir())
                .setFileName(Md5Util.md5(urlString) + fileSuffix)
                .setRequestKey(urlString)
                .bindActivity(context)
                .setRequestDesc("Activity 下载")
                .send(new LiveResponseHandler2() {
                    @Override
                    public void afterRequest() {
                        super.afterRequest();
                        // The flag is cleared before onFinish, so a listener that calls
                        // isDownloading there sees false.
                        downloading = false;
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void beforeRequest(LiveHttpRequest request) {
                        super.beforeRequest(request);
                        // The flag is set before onStart, so the listener sees true.
                        downloading = true;
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    // Response headers are ignored; the file handling is done in onDownloaded.
                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject header) {

                    }

                    @Override
                    public void onDownloaded(File file) {
                        super.onDownloaded(file);
                        try {
                            // The file is opened only to inspect its first line before it is kept
                            // or deleted.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                            String result = "";
                            // Only URLs ending in "json" are checked. For ".../config.json" the
                            // first line must parse as a JSON object; for ".../img.png" nothing is
                            // read, isJsonObject stays true and the file is kept.
                            if (urlString.endsWith("json")) {
                                result = reader.readLine();
                            }
                            boolean isJsonObject = true;
                            if (urlString.endsWith("json")) {
                                isJsonObject = JsonUtils.isJsonObject(result);
                            }
                            // The reader is closed before the file is renamed or deleted.
                            reader.close();
                            if (isJsonObject) {
                                // The final name is md5(url) with no suffix, the same path
                                // downloadForContext tests to skip a repeat download.
                                File target = new File(getCachePath(Md5Util.md5(urlString)));
                                file.renameTo(target);
                                // A File object keeps its old path after renameTo, so this logs
                                // the temporary name, not the target.
                                Logger2.log(TAG, file.getAbsolutePath());
                                if (listener != null) {
                                    listener.onFileReady(target, event);
                                }
                            } else {
                                //下载下来的不是 JSON 文件
                                //删除文件
                                file.delete();
                            }
                        } catch (Exception e) {
                            // An I/O or JSON failure is only printed: the listener gets no file
                            // and the temporary file stays where it is.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        downloading = false;
                        // Rebuilds the temporary name so a partly written download is removed.
                        File suffixFile = new File(getCachePath(Md5Util.md5(urlString) + fileSuffix));
                        if (FileUtils.isFileExist(suffixFile)) {
                            FileUtils.deleteFile(suffixFile);
                        }
                        if (listener != null) {
                            // On error the listener gets getBufferSize() rather than onFinish().
                            listener.getBufferSize();
                        }
                    }
                });

    }

    /**
     * 下载
     *
     * @param urlString 下载的url
     * @param context   当前上下文
     */
    public synchronized void downloadForContext(final String urlString, Context context, final LiveEvent event) {

        // Despite its name, this is the final md5(url) file; if it exists, nothing is sent and no
        // listener callback fires.
        File suffixFile = new File(getCachePath(Md5Util.md5(urlString)));
        if (FileUtils.isFileExist(suffixFile)) {
            return;
        }

        LiveHttpRequest liveRequest = RequestFactory.newDownload();
        liveRequest.setUrl(urlString)
                .setSaveDir(LiveDownloader.getCacheDir())
                .setFileName(Md5Util.md5(urlString) + fileSuffix)
                .bindContext(context)
                .setRequestKey(urlString)
                .setRequestDesc("context 下载")
                .send(new LiveResponseHandler2() {
                    @Override
                    public void afterRequest() {
                        super.afterRequest();
                        downloading = false;
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void beforeRequest(LiveHttpRequest request) {
                        super.beforeRequest(request);
                        downloading = true;
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject header) {

                    }

                    @Override
                    public void onDownloaded(File file) {
                        super.onDownloaded(file);
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                            String result = "";
                            if (urlString.endsWith("json")) {
                                result = reader.readLine();
                            }
                            boolean isJsonObject = true;
                            if (urlString.endsWith("json")) {
                                isJsonObject = JsonUtils.isJsonObject(result);
                            }
                            reader.close();
                            if (isJsonObject) {
                                File target = new File(getCachePath(Md5Util.md5(urlString)));
                                file.renameTo(target);
                                // Like the other variants, this logs the pre-rename path.
                                Logger2.log(TAG, "success   " + file.getAbsolutePath());
                                if (listener != null) {
                                    listener.onFileReady(target, event);
                                }
                            } else {
                                //下载下来的不是 JSON 文件
                                //删除文件
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        downloading = false;
                        File suffixFile = new File(getCachePath(Md5Util.md5(urlString) + fileSuffix));
                        if (FileUtils.isFileExist(suffixFile)) {
                            FileUtils.deleteFile(suffixFile);
                        }
                        // Only this variant logs the failing URL.
                        Logger2.log(TAG, "error   " + urlString);
                        if (listener != null) {
                            listener.getBufferSize();
                        }
                    }
                });

    }

    /**
     * 下载
     *
     * @param urlString 下载的url
     * @param context   当前上下文
     */
    public synchronized void downloadForFragment(final String urlString, Fragment context, final LiveEvent event) {

        // Same flow as downloadForActivity, but the request is bound to a Fragment.
        LiveHttpRequest liveRequest = RequestFactory.newDownload();
        liveRequest.setUrl(urlString)
                .setSaveDir(LiveDownloader.getCacheDir())
                .setFileName(Md5Util.md5(urlString) + fileSuffix)
                .bindFragment(context)
                .setRequestKey(urlString)
                .setRequestDesc("Fragment 下载")
                .send(new LiveResponseHandler2() {
                    @Override
                    public void afterRequest() {
                        super.afterRequest();
                        downloading = false;
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void beforeRequest(LiveHttpRequest request) {
                        super.beforeRequest(request);
                        downloading = true;
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject header) {

                    }

                    @Override
                    public void onDownloaded(File file) {
                        super.onDownloaded(file);
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                            String result = "";
                            if (urlString.endsWith("json")) {
                                result = reader.readLine();
                            }
                            boolean isJsonObject = true;
                            if (urlString.endsWith("json")) {
                                isJsonObject = JsonUtils.isJsonObject(result);
                            }
                            reader.close();
                            if (isJsonObject) {
                                File target = new File(getCachePath(Md5Util.md5(urlString)));
                                file.renameTo(target);
                                Logger2.log(TAG, file.getAbsolutePath());
                                if (listener != null) {
                                    listener.onFileReady(target, event);
                                }
                            } else {
                                //下载下来的不是 JSON 文件
                                //删除文件
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        downloading = false;
                        File suffixFile = new File(getCachePath(Md5Util.md5(urlString) + fileSuffix));
                        if (FileUtils.isFileExist(suffixFile)) {
                            FileUtils.deleteFile(suffixFile);
                        }
                        if (listener != null) {
                            listener.getBufferSize();
                        }
                    }
                });
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Lets callers override the flag, for example to reset it when no callback will arrive.
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * onStart comes from beforeRequest, onFinish from afterRequest, onFileReady after a kept file
     * is renamed, and getBufferSize from onError.
     */
    public interface DownloadListener {
        void onStart();

        void onFinish();

        void onFileReady(File file, LiveEvent event);

        void getBufferSize();
    }

}
