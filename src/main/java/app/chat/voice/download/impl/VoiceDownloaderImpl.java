/*
 * Downloads a voice message file through RequestFactory into the given cache directory and drives
 * the bound VoiceMessageView through the request. Before the request it hides the play mark and
 * shows progress, and on error it shows the failed icon. In afterRequest it hides progress and
 * clears CJ_AudioHolder.downloading. When the downloaded file exists, the listener gets its path
 * first and then panel.doWork runs.
 */
package app.chat.voice.download.impl;

import com.syvelio.ui.chat.viewholders.voice.CJ_AudioHolder;

import app.chat.message.view.VoiceMessageView;
import app.chat.voice.download.VoiceDownloader;
import app.core.log.Logger2;
import app.net.BaseConversion;
import app.net.RequestFactory;
import app.util.hash.Md5Hasher;
import app.util.hash.StringHasher;
import app.util.lifecycle.NetRequest;

import java.io.File;

/**
 * 此类是实现{@link com.syvelio.ui.chat.viewholders.voice.CJ_AudioHolder}
 * 消息音频下载的实现类.
 */
public class VoiceDownloaderImpl implements VoiceDownloader {

    /**
     * 声明消息视图面板.
     */
    private VoiceMessageView panel;

    /**
     * 声明url地址分析器.
     */
    private StringHasher urlResolver;

    public VoiceDownloaderImpl(VoiceMessageView panel) {
        this.panel = panel;
        // Every download from this instance names its file with this hasher.
        this.urlResolver = new Md5Hasher();
    }

    public static VoiceMessageView getPanel(VoiceDownloaderImpl downloader) {
        return downloader.panel;
    }

    @Override
    public void download(final String url, String cachePath, final DownloadListener listener) {
        // The file lands in cachePath under a name produced by hashing the url, and the request is
        // bound to the panel's holder context.
        RequestFactory
                .downloadTo("下载语音消息", cachePath, urlResolver.hash(url))
                .setUrl(url)
                .bind(panel.getHolderContext())
                .setRequestDesc("下载语音消息")
                .send(new BaseConversion() {

                    @Override
                    public void afterRequest() {
                        super.afterRequest();
                        panel.hideProgressBar();
                        // Clears a static flag shared by all CJ_AudioHolder users, not just this
                        // panel.
                        CJ_AudioHolder.downloading = false;
                    }

                    @Override
                    public boolean beforeDoConversion(NetRequest request, String json) {
                        // Neither conversion hook does anything with the response text; only the
                        // file callbacks matter here.
                        return false;
                    }

                    @Override
                    public void dataConversion(NetRequest request, String json) {
                    }

                    @Override
                    public void beforeRequest(NetRequest request) {
                        super.beforeRequest(request);
                        panel.setPlayMarkGone();
                        panel.showProgressBar();
                    }

                    @Override
                    public void progress(long tCurrent, long tTotal, float precent, long step) {
                        super.progress(tCurrent, tTotal, precent, step);
                        Logger2.debug("sound", "下载进度：" + precent);
                    }

                    @Override
                    public void onDownloaded(File file) {
                        super.onDownloaded(file);
                        Logger2.debug("sound", "下载完成");
                        // If the file is null or missing, neither the listener nor doWork runs,
                        // and no failed icon is shown from here.
                        if (null != file && file.exists()) {
                            listener.onDownloaded(file.getPath());
                            panel.doWork();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Only the failed icon is shown here; the play mark hidden in
                        // beforeRequest is not restored.
                        panel.showFailedIcon();
                    }
                });
    }
}
