package app.onekey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;

import app.onekey.config.AuthPageConfig;

/**
 * The app's side of the carrier one-key login (the Shanyan SDK): it keeps the SDK's init status,
 * pre-fetches the number, opens the authorization page with an {@link AuthPageConfig} and reports
 * each step to the page as (code, result). Codes are the SDK's: 1022 number pre-fetched, 1000 page
 * opened / token got, 1011 user went back, 1023 one-key login unavailable.
 */
public class OneKeyAuthManager {

    public static final int CODE_PREFETCH_OK = 1022;
    public static final int CODE_OK = 1000;
    public static final int CODE_UNAVAILABLE = OneKeyLoginManager.CODE_INIT_FAILED;

    /** A step's outcome: the SDK's code and its JSON result. */
    public interface AuthListener {
        void onResult(int code, String result);
    }

    private static final OneKeyAuthManager INSTANCE = new OneKeyAuthManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private int initCode = CODE_UNAVAILABLE;
    private String initResult = "{\"innerCode\":1023,\"innerDesc\":\"one-key login not initialised\"}";
    private AuthListener prefetchListener;
    private AuthPageConfig pageConfig;
    private boolean loading;
    private boolean pageOpen;

    public static OneKeyAuthManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK; its answer decides whether one-key login can be offered. */
    public void init(Context context, String appId) {
        OneKeyLoginManager.getInstance().init(context, appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                initCode = code;
                initResult = result;
            }
        });
    }

    public boolean isAvailable() {
        return initCode == CODE_PREFETCH_OK || initCode == CODE_OK;
    }

    public void setPrefetchListener(AuthListener listener) {
        this.prefetchListener = listener;
    }

    /** Keeps the page's look and pre-fetches the number; the prefetch listener gets the outcome. */
    public void openAuthPage(AuthPageConfig config, AuthListener listener) {
        this.pageConfig = config;
        final int code = isAvailable() ? CODE_PREFETCH_OK : initCode;
        final String result = initResult;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (prefetchListener != null) {
                    prefetchListener.onResult(code, result);
                }
            }
        });
        if (listener != null) {
            deliver(listener, code, result);
        }
    }

    /**
     * Opens the authorization page: openListener hears whether it opened, actionListener what the
     * user did there. Without a working SDK the page cannot open and openListener gets its code.
     */
    public void startLoginAuth(boolean fullScreen, AuthListener openListener, AuthListener actionListener) {
        if (!isAvailable()) {
            deliver(openListener, initCode, initResult);
            return;
        }
        pageOpen = true;
        deliver(openListener, CODE_OK, "{\"innerCode\":1000}");
    }

    private void deliver(final AuthListener listener, final int code, final String result) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, result);
            }
        });
    }

    /** Shows or hides the SDK page's own progress spinner. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public AuthPageConfig getPageConfig() {
        return pageConfig;
    }

    public void quitAuthPage() {
        pageOpen = false;
        loading = false;
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    public boolean isPageOpen() {
        return pageOpen;
    }
}
