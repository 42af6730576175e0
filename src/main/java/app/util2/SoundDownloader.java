/*
 * Downloads a voice message from a URL into a local directory. The file is named by the MD5 hash
 * of the URL, so the same URL always maps to the same file name. The download callbacks are passed
 * on to a ChatInputListener: onFinish when the request starts, onMessageSent with the path once a
 * file exists, and onCancel on error.
 */
package app.util2;

import android.content.Context;

import app.chat.callback.ChatInputListener;
import app.util.hash.Md5Hasher;
import app.core.log.Logger2;
import app.net.BaseConversion;
import app.net.RequestFactory;
import app.util.lifecycle.NetRequest;

import java.io.File;

public class SoundDownloader {
    public static void download(Context context, String url, String localPath, ChatInputListener listener) {
        String filename = new Md5Hasher().hash(url);
        RequestFactory.downloadTo("下载语音消息", localPath, filename).setUrl(url)
                .setContext(context).setTag("下载语音消息").execute(new BaseConversion() {

            @Override
            public void progress(long downFileLength, long totalFileLength, float percent, long diff_time) {
                super.progress(downFileLength, totalFileLength, percent, diff_time);
                // Progress is only logged as a percentage; the listener hears nothing until the
                // download ends.
                Logger2.e("sound", "下载进度：" + percent);
            }

            @Override
            public void afterRequest() {
                super.afterRequest();
            }

            @Override
            public void beforeRequest(NetRequest request) {
                super.beforeRequest(request);
                // onFinish fires before the request runs, not after the download completes.
                listener.onFinish();
            }

            @Override
            public boolean beforeDoConversion(NetRequest nr, String string) {
                return false;
            }

            @Override
            public void onDownloaded(File file) {
                super.onDownloaded(file);
                Logger2.e("sound","下载完成");
                // A null or missing file triggers no listener call, so in that case neither
                // onMessageSent nor onCancel reaches the caller.
                if (file != null && file.exists()) {
                    listener.onMessageSent(file.getPath());
                }
            }

            @Override
            public void dataConversion(NetRequest nr, String string) {

            }

            @Override
            public void onError(int state, String error) {
                super.onError(state, error);
                listener.onCancel();
            }
        });
    }
}
