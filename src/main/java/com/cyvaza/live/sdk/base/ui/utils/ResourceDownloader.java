package com.cyvaza.live.sdk.base.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the live SDK's resources (gift animations, background music) into one local folder,
 * each under UrlUtils.toFileName(url), so that getLocalPath(...) finds what was downloaded before.
 * A file already there is not downloaded again. The listener hears of each download on the main
 * thread.
 */
public class ResourceDownloader {

    private static final String TAG = "ResourceDownloader";

    /** Folder (below the app's files folder) of the downloaded resources. */
    public static final String FOLDER = "live_resources";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** URLs being downloaded now, by any downloader (one download per URL at a time). */
    private static final Set<String> RUNNING = new HashSet<>();
    /** Requests of other downloaders for a URL being downloaded now, run again when it ends. */
    private static final Map<String, List<Runnable>> WAITING = new HashMap<>();

    private static File folder;

    private DownloadListener listener;
    private volatile boolean released;

    /**
     * What a downloader tells its listener. Every method has a default, so a listener takes only
     * what it needs.
     */
    public interface DownloadListener {

        /** A download began. */
        default void onDownloadStarted() {
            onStartEvent();
        }

        default void onStartEvent() {
        }

        /** The file is there; onDownloadFinished follows. */
        default void onReady() {
        }

        /** The file is there (downloaded now or before); event is the one given to download(). */
        default void onDownloadFinished(File file, LiveEvent event) {
            onMusicDownloaded(file, event);
        }

        default void onMusicDownloaded(File file, LiveEvent event) {
            playMusicFile(file, event);
        }

        default void playMusicFile(File file, LiveEvent event) {
        }

        /** The download failed. */
        default void onMusicError(String error) {
        }

        /** The downloader was released before the download ended. */
        default void onDownloadCanceled() {
        }

        /** A download ended (after the file or the error). */
        default void onEventEnd() {
        }
    }

    /**
     * Makes the download folder; called once when the app starts.
     */
    public static void init() {
        init(LiveSdkManager.getInstance().getContext());
    }

    public static synchronized void init(Context context) {
        if (context != null) {
            LiveSdkManager.getInstance().attach(context);
            folder = new File(context.getFilesDir(), FOLDER);
        } else if (folder == null) {
            folder = new File(System.getProperty("java.io.tmpdir"), FOLDER);
        }
        if (!folder.exists() && !folder.mkdirs()) {
            Log.w(TAG, "cannot make " + folder);
        }
    }

    /** The download folder (made if needed). */
    public static synchronized File getFolder() {
        if (folder == null) {
            init();
        }
        return folder;
    }

    /** Where the resource of that file name (UrlUtils.toFileName(url)) is kept. */
    public static String getLocalPath(String fileName) {
        return new File(getFolder(), fileName == null ? "" : fileName).getAbsolutePath();
    }

    /** The local copy of the URL's resource, or null when it is not downloaded yet. */
    public static File getDownloadedFile(String url) {
        File file = new File(getLocalPath(UrlUtils.toFileName(url)));
        return file.isFile() ? file : null;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Downloads the URL's resource unless it is already there; the listener gets the file with the
     * event given here.
     */
    public void download(final String url, Context context, final LiveEvent event) {
        if (TextUtils.isEmpty(url) || released) {
            return;
        }
        if (context != null && folder == null) {
            init(context);
        }
        final File target = new File(getLocalPath(UrlUtils.toFileName(url)));
        if (target.isFile()) {
            post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener l = listener;
                    if (l != null) {
                        l.onReady();
                        l.onDownloadFinished(target, event);
                        l.onEventEnd();
                    }
                }
            });
            return;
        }
        synchronized (RUNNING) {
            if (!RUNNING.add(url)) {
                List<Runnable> waiting = WAITING.get(url);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    WAITING.put(url, waiting);
                }
                waiting.add(new Runnable() {
                    @Override
                    public void run() {
                        download(url, null, event);
                    }
                });
                return;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadStarted();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                List<Runnable> waiting = null;
                try {
                    fetch(url, target);
                } catch (IOException e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                    Log.w(TAG, "download failed: " + url, e);
                } finally {
                    synchronized (RUNNING) {
                        RUNNING.remove(url);
                        waiting = WAITING.remove(url);
                    }
                }
                final String failure = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadListener l = listener;
                        if (l == null) {
                            return;
                        }
                        if (failure != null) {
                            l.onMusicError(failure);
                        } else {
                            l.onReady();
                            l.onDownloadFinished(target, event);
                        }
                        l.onEventEnd();
                    }
                });
                if (waiting != null) {
                    for (Runnable w : waiting) {
                        w.run();
                    }
                }
            }
        });
    }

    /** Stops telling the listener; downloads still running finish into the folder. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        DownloadListener l = listener;
        listener = null;
        if (l != null) {
            l.onDownloadCanceled();
        }
    }

    private void post(Runnable runnable) {
        if (!released) {
            MAIN.post(runnable);
        }
    }

    /** Downloads into a temporary file that is renamed when complete. */
    private static void fetch(String url, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File part = new File(target.getAbsolutePath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot keep " + target);
        }
    }
}
