package live.push.vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the phone's push vendor (Xiaomi, Huawei, Meizu, vivo, OPPO) handed out: the device
 * token (register id), and the app id and key it was registered under. register/registerToken/init
 * record the binding and tell every listener, so the part that reports the token to the app's
 * server (IM login, MobPush) gets it as soon as a vendor delivers one. A token that arrives
 * before a listener is added is handed to that listener when it is added.
 */
public final class PushClientManager {

    /** Hears each token that is bound to an app id. */
    public interface TokenListener {
        void onTokenRegistered(String token, String appId, String appKey);
    }

    private static final PushClientManager INSTANCE = new PushClientManager();

    private final List<TokenListener> listeners = new ArrayList<>();
    private String token;
    private String appId;
    private String appKey;
    private boolean registered;

    private PushClientManager() {
    }

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setToken(String token) {
        if (token == null ? this.token != null : !token.equals(this.token)) {
            registered = false;
        }
        this.token = token;
    }

    /** The same as setToken, under the name the OPPO callback uses. */
    public void setRegisterId(String registerId) {
        setToken(registerId);
    }

    public synchronized String getToken() {
        return token;
    }

    public String getRegId() {
        return getToken();
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    /**
     * Binds the current token to the app id and key and tells the listeners. Without a token
     * nothing is bound (the vendor has not answered yet).
     */
    public void register(String appId, String appKey) {
        List<TokenListener> copy;
        String t;
        synchronized (this) {
            this.appId = appId;
            this.appKey = appKey;
            if (token == null || token.isEmpty()) {
                return;
            }
            registered = true;
            t = token;
            copy = new ArrayList<>(listeners);
        }
        for (TokenListener l : copy) {
            l.onTokenRegistered(t, appId, appKey);
        }
    }

    /** The same as register, under the name the Xiaomi and Meizu receivers use. */
    public void registerToken(String appId, String appKey) {
        register(appId, appKey);
    }

    /** The same as register, under the name the OPPO callback uses. */
    public void init(String appId, String appKey) {
        register(appId, appKey);
    }

    public void addTokenListener(TokenListener listener) {
        String t;
        String id;
        String key;
        synchronized (this) {
            if (listener == null || listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
            if (!registered) {
                return;
            }
            t = token;
            id = appId;
            key = appKey;
        }
        listener.onTokenRegistered(t, id, key);
    }

    public synchronized void removeTokenListener(TokenListener listener) {
        listeners.remove(listener);
    }
}
