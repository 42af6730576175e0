// Stand-in for OkGo's file callback (com.lzy.okgo.callback.FileCallback): writes the body to
// destFileDir/destFileName (the name from the URL when none is given), reporting download progress.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response, ProgressSink sink) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        if (body == null) throw new IllegalStateException("empty body");
        String name = destFileName;
        // This stub names the file only from the last URL path segment, or a timestamped fallback;
        // OkGo's FileCallback checks the Content-Disposition header first.
        if (name == null || name.length() == 0) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
            if (name.length() == 0) name = "download_" + System.currentTimeMillis();
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) throw new IllegalStateException("cannot create " + dir);
        File file = new File(dir, name);
        long total = body.contentLength();
        long done = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                sink.progress(done, total);
            }
        }
        return file;
    }
}
