package syvelio.mage.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import syvelio.mage.net.request.MageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A file download: GET of the url, written to saveFolder/fileName on a worker thread; the listener hears of it on
 * the main thread. The key is the request's tag (cancel with {@link HttpManager#cancelRequests(String)}).
 */
public class DownloadRequests extends MageRequest {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String saveFolder;
    private final String fileName;

    private DownloadRequests(String key, String saveFolder, String fileName) {
        this.tag = key == null ? "" : key;
        this.saveFolder = saveFolder;
        this.fileName = fileName;
        this.method = METHOD_GET;
    }

    public static DownloadRequests create(String key, String saveFolder, String fileName) {
        return new DownloadRequests(key, saveFolder, fileName);
    }

    public DownloadRequests setUrl(String url) {
        this.url = url == null ? "" : url;
        return this;
    }

    public DownloadRequests bind(Context context) {
        this.context = context;
        return this;
    }

    public File getTargetFile() {
        return new File(saveFolder, fileName);
    }

    public void execute(final DownloadListener listener) {
        HttpManager.register(this);
        listener.beforeRequest(this);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final File target = getTargetFile();
                int code = -1;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeoutMillis);
                    conn.setReadTimeout(timeoutMillis);
                    code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        error = "HTTP " + code;
                    } else {
                        final long total = conn.getContentLength();
                        File dir = target.getParentFile();
                        if (dir != null && !dir.exists()) dir.mkdirs();
                        File part = new File(target.getPath() + ".part");
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(part);
                        byte[] buf = new byte[8192];
                        long done = 0, start = System.currentTimeMillis();
                        int n;
                        while ((n = in.read(buf)) != -1 && !isCancelled()) {
                            out.write(buf, 0, n);
                            done += n;
                            final long current = done;
                            final long ms = Math.max(1, System.currentTimeMillis() - start);
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (canDeliver()) {
                                        listener.progress(current, total, total > 0 ? current / (float) total : 0f,
                                                current * 1000 / 1024 / ms);
                                    }
                                }
                            });
                        }
                        out.close();
                        in.close();
                        if (isCancelled()) {
                            part.delete();
                            error = "cancelled";
                        } else if (!part.renameTo(target)) {
                            error = "cannot write " + target;
                        }
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                }
                final int httpCode = code;
                final String failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        HttpManager.unregister(DownloadRequests.this);
                        if (!canDeliver()) return;
                        if (failure == null) {
                            listener.onDownloaded(target);
                        } else {
                            listener.onError(httpCode, failure);
                        }
                    }
                });
            }
        });
    }
}
