package app.share;

import android.net.Uri;

import app.route.scheme.registry.SchemeRegistry;

/** Which page links ("go" values) name another app's scheme rather than one of the app's pages. */
public final class ShareUtils {

    private ShareUtils() {
    }

    /** True for a link like "weixin://..." whose scheme opens in another app. */
    public static boolean isSchemeSupported(String go) {
        if (go == null || !go.contains("://")) {
            return false;
        }
        return SchemeRegistry.getInstance().isRegistered(Uri.parse(go).getScheme());
    }
}
