/*
 * Contract for fetching a voice file from a url into a path and reporting the local file to a
 * listener.
 */
package app.chat.voice.download;

/**
 * 语音消息下载器，为{@link app.chat.message.view.VoiceMessageView}
 * 提供可调用的语音下载API.
 */
public interface VoiceDownloader {
    void download(String url, String path, DownloadListener listener);


    interface DownloadListener {
        void onDownloaded(String file);
    }
}
