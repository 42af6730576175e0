// Stand-in for OkGo's request-with-body base (com.lzy.okgo.request.base.BodyRequest): a form body, or a multipart
// body when isMultipart(true) was set or files were added with addFileParams(key, files). Upload progress goes to the
// callback's uploadProgress().
package com.lzy.okgo.request.base;

import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected boolean isMultipart;

    public BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean multipart) {
        isMultipart = multipart;
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    protected abstract String method();

    @Override
    protected okhttp3.Request buildRequest(final AbsCallback<T> callback) {
        HttpUrl u = HttpUrl.parse(url);
        if (u == null) throw new IllegalArgumentException("bad url: " + url);
        RequestBody body;
        if (isMultipart || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) mb.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File f : e.getValue()) {
                    // Every file part is sent as application/octet-stream in this stub; OkGo
                    // guesses each file's content type from its name.
                    mb.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), f));
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) fb.add(e.getKey(), e.getValue());
            body = fb.build();
        }
        final RequestBody inner = body;
        final long start = System.currentTimeMillis();
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return inner.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return inner.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long done;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        postUploadProgress(callback, done, total, start);
                    }
                });
                inner.writeTo(counting);
                counting.flush();
            }
        };
        return builderWithHeaders(u).method(method(), counted).build();
    }
}
