/*
 * Extends the library's request with files to upload, a binding to the owning page, and token, uid
 * and client_id added unless turned off. send wraps an ApiCallback in the library's Listener:
 * onStart leads to beforeRequest, a 2xx answer to dataConversion, a non-2xx status or an
 * IOException to onError, and onFinish to afterRequest. When files have been added, open writes
 * the multipart body itself; otherwise the parent's open is used.
 */
package com.cyvaza.live.sdk.base.ui.http;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import syvelio.mage.net.request.MageRequest;

/**
 * A LIVE-API request (see HttpRequest.create): parameters and, for uploads, files, bound to the page
 * that waits for it (its answer is dropped when that page has gone). Files are sent as
 * multipart/form-data, other requests as a form POST.
 */
public class UploadRequest extends syvelio.mage.net.request.HttpRequest<UploadRequest>
        implements syvelio.mage.net.request.BaseRequest {

    /**
     * Insertion-ordered, so file parts go out in the order addFile was called; a second file under
     * the same field replaces the first but keeps its place.
     */
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>();
    /**
     * True until withoutCommonParams is called; it is read only when send runs.
     */
    private boolean commonParams = true;

    public UploadRequest() {
    }

    /** Binds the request to an Activity, a Fragment, a View's context or any other Context. */
    public UploadRequest bind(Object owner) {
        // Fragment is checked first because bindFragment also takes the fragment's context; an
        // owner of any other type, or null, leaves the request as it was.
        if (owner instanceof Fragment) {
            return bindFragment((Fragment) owner);
        }
        if (owner instanceof Context) {
            return bind((Context) owner);
        }
        if (owner instanceof View) {
            return bind(((View) owner).getContext());
        }
        return this;
    }

    public UploadRequest bind(Fragment fragment) {
        return bindFragment(fragment);
    }

    @Override
    public UploadRequest bindFragment(Fragment fragment) {
        super.bindFragment(fragment);
        // context is the parent request's field; it is replaced only when the fragment has a
        // context, so a detached fragment leaves any earlier context in place.
        if (fragment != null && fragment.getContext() != null) {
            this.context = fragment.getContext();
        }
        return this;
    }

    public UploadRequest withContext(Context context) {
        return bind(context);
    }

    public UploadRequest setRequestDesc(String desc) {
        return setDesc(desc);
    }

    public UploadRequest setRequestTag(String tag) {
        return setTag(tag);
    }

    public UploadRequest addFile(String field, File file) {
        // An empty field name or a null file is dropped without notice, so the request may still
        // go out as a form POST.
        if (!TextUtils.isEmpty(field) && file != null) {
            files.put(field, file);
        }
        return this;
    }

    /**
     * Returns the field itself, not a copy, so changes to it change what open sends.
     */
    public Map<String, File> getFiles() {
        return files;
    }

    /** Leaves out the token, uid and client_id that are otherwise added to every request. */
    public UploadRequest withoutCommonParams() {
        this.commonParams = false;
        return this;
    }

    /** Sends the request; the callback hears of it on the main thread. */
    public void send(final ApiCallback callback) {
        // The common values are added at send time and only for absent keys, so a token, uid or
        // client_id the caller put in earlier wins.
        if (commonParams) {
            addCommonParams();
        }
        execute(new Listener() {
            @Override
            public void onStart(MageRequest request) {
                if (callback != null) {
                    callback.beforeRequest(UploadRequest.this);
                }
            }

            @Override
            public void onResponse(MageRequest request, int httpCode, String body) {
                if (callback == null) {
                    return;
                }
                // Any status outside 200 to 299 goes to onError with the status as its code, e.g.
                // 500 gives onError(500, "HTTP 500"); the body is not parsed then.
                if (httpCode < 200 || httpCode >= 300) {
                    callback.onError(httpCode, "HTTP " + httpCode);
                    return;
                }
                callback.dataConversion(UploadRequest.this, body);
            }

            @Override
            public void onFailure(MageRequest request, IOException error) {
                if (callback != null) {
                    // getMessage() may be null; String.valueOf turns that into the text "null"
                    // instead of throwing.
                    callback.onError(ApiCallback.ERROR_NETWORK, String.valueOf(error.getMessage()));
                }
            }

            @Override
            public void onFinish(MageRequest request) {
                if (callback != null) {
                    callback.afterRequest();
                }
            }
        });
    }

    /** Sends the request; the callback hears of the answer's raw text (on the main thread). */
    public void send(final syvelio.mage.net.HttpCallback callback) {
        // An ApiCallback goes straight through; any other HttpCallback is wrapped so it gets the
        // raw body instead of the parsed envelope.
        if (callback instanceof ApiCallback) {
            send((ApiCallback) callback);
            return;
        }
        send(new ApiCallback() {
            @Override
            public void dataConversion(UploadRequest request, String json) {
                // beforeDoConversion acts as a gate: the raw text is handed on only when it
                // returns true. The envelope is never read here, so the wrapped callback hears
                // only of HTTP and network errors, through onError.
                if (callback != null && callback.beforeDoConversion(request, json)) {
                    callback.dataConversion(request, json);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (callback != null) {
                    callback.onError(errorCode, errorInfo);
                }
            }
        });
    }

    private void addCommonParams() {
        LiveSdkManager sdk = LiveSdkManager.getInstance();
        // putIfAbsent skips empty values, so a missing token or user id leaves the key out instead
        // of sending it blank.
        putIfAbsent("token", sdk.getToken());
        putIfAbsent("uid", sdk.getUserId());
        putIfAbsent("client_id", sdk.getClientId());
    }

    private void putIfAbsent(String key, String value) {
        if (!params.containsKey(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    @Override
    protected HttpURLConnection open() throws IOException {
        if (files.isEmpty()) {
            return super.open();
        }
        // A random UUID without dashes makes it unlikely that the boundary text appears inside a
        // file's bytes.
        String boundary = "----live" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeoutMillis);
        conn.setReadTimeout(timeoutMillis);
        conn.setRequestMethod(METHOD_POST);
        conn.setDoOutput(true);
        // Chunked streaming with the default chunk size sends the body as it is written, so a
        // large file need not be held in memory to learn its length.
        conn.setChunkedStreamingMode(0);
        // Headers are copied before Content-Type is set, so the multipart Content-Type replaces
        // any Content-Type the caller added.
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream raw = conn.getOutputStream();
        DataOutputStream out = new DataOutputStream(raw);
        // Each parameter becomes its own form-data part, written before the files; a null value is
        // sent as an empty part.
        for (Map.Entry<String, String> p : params.entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            out.write(("Content-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write((p.getValue() == null ? "" : p.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        // One 8 KB buffer is reused to copy every file.
        byte[] buf = new byte[8192];
        for (Map.Entry<String, File> f : files.entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            out.write(("Content-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
                    + f.getValue().getName() + "\"\r\n").getBytes("UTF-8"));
            out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
            // The finally closes each file even when a read or write fails.
            InputStream in = new FileInputStream(f.getValue());
            try {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter carries two trailing dashes, marking the end of the multipart
        // body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.flush();
        // Closing the stream completes the request body before the connection is handed back.
        out.close();
        return conn;
    }
}
