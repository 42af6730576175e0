package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A working replacement of the app's backends on this machine (the real servers can't be had here).
 * <p>
 * {@link #start()} binds an HTTP server on 127.0.0.1 (a free port, or the one given), with a fresh {@link Store},
 * and points each of the code's server settings at it:
 * <ul>
 * <li>CS-API ({@code CSApiHost}, system property {@code courtship.api.host}) = {@code http://127.0.0.1:PORT/cs}</li>
 * <li>LIVE-API ({@code LiveSdkManager.getApiBaseUrl}, property {@code live.api.base}) = {@code .../live/}</li>
 * <li>HC-API ({@code app.network.ApiClient}, property {@code hc.api.base}) = {@code .../hc/}</li>
 * </ul>
 * Uploaded files are served at {@code /files/NAME}. Each API answers in the envelope its client reads
 * ({@code {"retcode":1,"msg":"","data":...}} for the CS-API, {@code {"retCode":1,...}} for the LIVE-API);
 * a refused request gets its code and message in the same envelope.
 * <p>
 * Tests read what a person would see outside the app from here, e.g. {@link #smsCode(String)}.
 */
public final class LocalBackend {

    public static final String PROP_CS = "courtship.api.host";
    public static final String PROP_LIVE = "live.api.base";
    public static final String PROP_HC = "hc.api.base";

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store = new Store();
    private static String baseUrl;
    private static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> unknown = Collections.synchronizedList(new ArrayList<String>());

    private LocalBackend() {
    }

    /** Starts on a free port; see {@link #start(int)}. */
    public static String start() {
        return start(Integer.getInteger("backend.port", 0));
    }

    /**
     * Starts (again, with a fresh state, if it already runs) on 127.0.0.1:port (0 = a free port) and points the
     * code's server settings at it. Returns the base URL, e.g. http://127.0.0.1:41234.
     */
    public static synchronized String start(int port) {
        stop();
        store = new Store();
        log.clear();
        unknown.clear();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("local backend: cannot bind 127.0.0.1:" + port, e);
        }
        server.createContext("/", new Dispatcher());
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        pointSettings();
        Sockets.start(store);
        return baseUrl;
    }

    /** Stops the server (the state is kept until the next start). */
    public static synchronized void stop() {
        Sockets.stop();
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    public static int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static Store store() {
        return store;
    }

    /** A text moment the user posted earlier (as moments/publish keeps it); returns its id. */
    public static String postMoment(Store.User user, String text) {
        return HcApi.addMoment(user.uid, 1, text);
    }

    /** The texts of the moments the user posted, oldest first (as moments/publish keeps them). */
    public static List<String> momentTexts(Store.User user) {
        return HcApi.texts(user.uid);
    }

    /** The text of each comment a moment holds (as moments/comment keeps them). */
    public static List<String> momentComments(String momentId) {
        return HcApi.comments(momentId);
    }

    /** The uids that praised a moment (as moments/like keeps them). */
    public static List<String> momentLikes(String momentId) {
        return HcApi.likes(momentId);
    }

    /** The SMS code last "sent" to the phone (as the person reads it on the phone), or null. */
    public static String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /** Requests served so far ("METHOD /path"). */
    public static List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Requests for paths this backend does not know. */
    public static List<String> unknownRequests() {
        synchronized (unknown) {
            return new ArrayList<>(unknown);
        }
    }

    /** Points the code's settings at this server: system properties, and static fields already loaded. */
    private static void pointSettings() {
        System.setProperty(PROP_CS, baseUrl + "/cs");
        System.setProperty(PROP_LIVE, baseUrl + "/live/");
        System.setProperty(PROP_HC, baseUrl + "/hc/");
        setStatic("com.cyvaza.courtship.lib.framework.net.CSApiHost", "HOST", baseUrl + "/cs");
        setStatic("app.network.ApiClient", "baseUrl", baseUrl + "/hc/");
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Class<?> c = Class.forName(className, true, LocalBackend.class.getClassLoader());
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (Throwable ignored) {
            // the class is not in this build: nothing reads that setting
        }
    }

    /** An API: answers one request with the data part of its envelope. */
    interface Api {
        /** The name of the envelope's code field. */
        String codeField();

        Object handle(Req req) throws JSONException;
    }

    private static final class Dispatcher implements HttpHandler {
        private final Api cs = new CsApi();
        private final Api live = new LiveApi();
        private final Api hc = new HcApi();

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String full = ex.getRequestURI().getRawPath();
                String prefix;
                Api api;
                if (full.startsWith("/cs/")) {
                    prefix = "/cs";
                    api = cs;
                } else if (full.startsWith("/live/")) {
                    prefix = "/live";
                    api = live;
                } else if (full.startsWith("/hc/")) {
                    prefix = "/hc";
                    api = hc;
                } else if (full.startsWith("/files/")) {
                    serveFile(ex, full.substring(7));
                    return;
                } else {
                    prefix = "";
                    api = cs;
                }
                Req req = new Req(ex.getRequestMethod(), java.net.URLDecoder.decode(full.substring(prefix.length()), "UTF-8"));
                for (String h : ex.getRequestHeaders().keySet()) req.headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
                Req.parseQuery(ex.getRequestURI().getRawQuery(), req.params);
                if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                    req.readBody(ex.getRequestBody(), ex.getRequestHeaders().getFirst("Content-Type"));
                }
                log.add(ex.getRequestMethod() + " " + prefix + req.path);
                if (Boolean.getBoolean("backend.log")) System.out.println("[backend] " + prefix + " " + req);
                JSONObject env = new JSONObject();
                int status = 200;
                try {
                    Object data = api.handle(req);
                    env.put(api.codeField(), 1);
                    env.put("msg", "success");
                    env.put("data", data == null ? new JSONObject() : data);
                } catch (Req.ApiError e) {
                    if (e.code == Routes.NOT_FOUND) {
                        status = 404;
                        unknown.add(ex.getRequestMethod() + " " + prefix + req.path);
                    }
                    env.put(api.codeField(), e.code);
                    env.put("msg", e.getMessage());
                    env.put("data", e.data == null ? new JSONObject() : e.data);
                }
                send(ex, status, "application/json; charset=utf-8", env.toString().getBytes("UTF-8"));
            } catch (Throwable t) {
                t.printStackTrace();
                send(ex, 500, "application/json; charset=utf-8",
                        ("{\"retcode\":-500,\"retCode\":-500,\"msg\":\"服务器内部错误\"}").getBytes("UTF-8"));
            }
        }

        private void serveFile(HttpExchange ex, String name) throws IOException {
            byte[] data;
            synchronized (store) {
                data = store.files.get(name);
            }
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            } else {
                String lower = name.toLowerCase();
                String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                        ? "image/jpeg" : lower.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                send(ex, 200, type, data);
            }
        }

        private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
