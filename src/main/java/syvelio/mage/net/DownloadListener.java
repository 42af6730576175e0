package syvelio.mage.net;

import syvelio.mage.net.request.MageRequest;

import java.io.File;

/**
 * Hears of one download of {@link DownloadRequests}; every call comes on the main thread.
 */
public abstract class DownloadListener {

    /** Before the connection is opened. */
    public void beforeRequest(MageRequest request) {
    }

    /** Bytes written so far, the total (-1 when the server names none), the share done (0..1) and the speed in KB/s. */
    public void progress(long current, long total, float percent, long kb) {
    }

    /** The whole file has been written. */
    public void onDownloaded(File file) {
    }

    /** The download failed: the HTTP status (or -1 when nothing was read) and a message. */
    public void onError(int errorCode, String msg) {
    }
}
