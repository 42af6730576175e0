/*
 * Uploads a chat attachment and reports its URL back to the hosting page. upload sends remote URLs
 * straight to the success path and rejects paths that are not files. Otherwise it runs post on a
 * single shared background thread, so uploads go one at a time in the order they were submitted,
 * and the outcome is posted back to the main thread. post writes a multipart body by hand and
 * returns the answer's data.url only when retcode is 1.
 */
package com.cyvaza.courtship.lib.framework.upload;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvaza.courtship.lib.framework.behavior.FileUploadBehavior;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.listener.ChatEventListener;
import com.cyvaza.courtship.lib.framework.net.CSApiHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Uploads a chat message's file (voice, picture, sticker) to the CS server (multipart, field "file", with the
 * logged-in user's uid and token) and tells the page the file's URL: onAttachmentUploaded (ChatEventListener)
 * or onUploadSuccess (FileUploadBehavior); a failed upload marks the message failed (markMessageError).
 * A file that is already on the server (an http(s) URL) is not uploaded again.
 */
public class FileUploader {

    /** CS-API path of chat file uploads (relative to CSApiHost). */
    public static final String PATH_UPLOAD = "/hnlive/chat/uploadFile";

    /**
     * Shared by all instances; with one thread, a large file delays the uploads queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Results are handed to the page on the main thread through this handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public FileUploader(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void upload(final Activity host, final String path, final CSEntityMessage message, final int position) {
        // The prefix check is case-sensitive.
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            uploaded(host, message, path, position);
            return;
        }
        final File file = path == null ? null : new File(path);
        // A null path, a missing file or a directory fails at once on the caller's thread.
        if (file == null || !file.isFile()) {
            failed(host, message, position);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    url = post(file);
                } catch (IOException e) {
                    // An I/O failure leaves url null, and the main-thread step turns that into
                    // failed.
                    e.printStackTrace();
                }
                final String result = url;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is reported to a finishing page; a null host still goes on, and
                        // then failed only sets the message status.
                        if (host != null && host.isFinishing()) {
                            return;
                        }
                        if (result == null || result.isEmpty()) {
                            failed(host, message, position);
                        } else {
                            uploaded(host, message, result, position);
                        }
                    }
                });
            }
        });
    }

    private static void uploaded(Activity host, CSEntityMessage message, String url, int position) {
        // Checked separately, so a page that implements both interfaces is told twice, once
        // through each.
        if (host instanceof FileUploadBehavior) {
            ((FileUploadBehavior) host).onUploadSuccess(message, url, position);
        }
        if (host instanceof ChatEventListener) {
            ((ChatEventListener) host).onAttachmentUploaded(message, url, position);
        }
    }

    private static void failed(Activity host, CSEntityMessage message, int position) {
        // The message status is set directly, to 2, only when the host is not a ChatEventListener.
        if (host instanceof ChatEventListener) {
            ((ChatEventListener) host).markMessageError(message, position);
        } else if (message != null) {
            message.setMsgStatus(2);
        }
    }

    /** Sends the file; returns its URL from the answer's data ("url"), or null. */
    static String post(File file) throws IOException {
        // A random UUID without dashes makes it unlikely that the boundary appears in the file
        // bytes by chance.
        String boundary = "----cs" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(CSApiHost.resolve(PATH_UPLOAD)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        // Without a logged-in user the uid and token fields are left out, and only the file part
        // is sent.
        if (user != null) {
            field(out, boundary, "uid", user.getUid());
            field(out, boundary, "token", user.getShortToken());
        }
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
        out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        in.close();
        // The closing delimiter is the boundary followed by two dashes.
        out.writeBytes("\r\n--" + boundary + "--\r\n");
        out.close();
        int code = conn.getResponseCode();
        // Error statuses (400 and up) are read from the error stream, which may be null; the loop
        // then reads nothing and parsing the empty text fails.
        InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        while (body != null && (n = body.read(buf)) != -1) text.write(buf, 0, n);
        if (body != null) body.close();
        conn.disconnect();
        try {
            JSONObject answer = new JSONObject(text.toString("UTF-8"));
            JSONObject data = answer.optJSONObject("data");
            // For example, {"retcode":1,"data":{"url":"u"}} gives u; any other retcode, no data
            // object, no url, or text that is not JSON gives null.
            return answer.optInt("retcode") == 1 && data != null ? data.optString("url", null) : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private static void field(DataOutputStream out, String boundary, String name, String value) throws IOException {
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // A null value is sent as an empty field; values are encoded as UTF-8.
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
