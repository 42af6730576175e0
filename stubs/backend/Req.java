package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the local backend: method, path (below the API's prefix), the parameters of the query string
 * and of the body (form-urlencoded, multipart or a JSON object), and the files of a multipart body.
 */
public final class Req {

    public final String method;
    /** Path below the API prefix, starting with "/" and without a trailing "/". */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    /** Every file part in order: {field name, file name, bytes}. */
    public final java.util.List<Object[]> allFiles = new java.util.ArrayList<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public String body = "";

    Req(String method, String path) {
        this.method = method;
        String p = path.replaceAll("/{2,}", "/");
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        this.path = p.startsWith("/") ? p : "/" + p;
    }

    public String get(String name) {
        String v = params.get(name);
        return v == null ? null : v.trim();
    }

    /** The first non-empty value of the given names, or null. */
    public String any(String... names) {
        for (String n : names) {
            String v = get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    public boolean has(String name) {
        String v = get(name);
        return v != null && !v.isEmpty();
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (Exception e) {
            return def;
        }
    }

    public long getLong(String name, long def) {
        try {
            return Long.parseLong(get(name));
        } catch (Exception e) {
            return def;
        }
    }

    /** A required parameter: missing or empty answers the request with an error. */
    public String need(String name) {
        String v = get(name);
        if (v == null || v.isEmpty()) throw new ApiError(-1, "缺少参数 " + name);
        return v;
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    void readBody(InputStream in, String contentType) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) != -1) buf.write(b, 0, n);
        byte[] bytes = buf.toByteArray();
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            int i = ct.indexOf("boundary=");
            if (i >= 0) {
                String boundary = contentType.substring(i + 9).trim();
                if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
                int semi = boundary.indexOf(';');
                if (semi >= 0) boundary = boundary.substring(0, semi);
                parseMultipart(bytes, boundary);
            }
            return;
        }
        body = new String(bytes, "UTF-8");
        String t = body.trim();
        if (ct.contains("json") || t.startsWith("{")) {
            try {
                org.json.JSONObject o = new org.json.JSONObject(t);
                java.util.Iterator<String> keys = o.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = o.opt(k);
                    params.put(k, v == null || v == org.json.JSONObject.NULL ? "" : String.valueOf(v));
                }
                return;
            } catch (org.json.JSONException ignored) {
                // not JSON: read as a form
            }
        }
        parseQuery(body, params);
    }

    private void parseMultipart(byte[] data, String boundary) throws UnsupportedEncodingException {
        byte[] delim = ("--" + boundary).getBytes("UTF-8");
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes("UTF-8"), start);
            if (headerEnd < 0) break;
            String head = new String(data, start, headerEnd - start, "UTF-8");
            int next = indexOf(data, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(data, headerEnd + 4, content, 0, content.length);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    allFiles.add(new Object[]{name, fileName, content});
                    fileNames.put(name, fileName);
                } else {
                    params.put(name, new String(content, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        String lower = head.toLowerCase();
        int i = lower.indexOf(" " + key + "=\"");
        if (i < 0) i = lower.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params.keySet();
    }

    /** A refused request: answered with the code and message in the API's own envelope. */
    public static class ApiError extends RuntimeException {
        public final int code;
        /** What the refusal hands the app in "data" (e.g. code 111's go link), or null. */
        public final org.json.JSONObject data;

        public ApiError(int code, String msg) {
            this(code, msg, null);
        }

        public ApiError(int code, String msg, org.json.JSONObject data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }
}
