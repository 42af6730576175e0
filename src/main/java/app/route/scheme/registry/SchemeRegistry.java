package app.route.scheme.registry;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * The url schemes a web page may hand to another app (pay, chat and phone apps). Pages may add
 * their own with {@link #register}.
 */
public class SchemeRegistry {

    private static final SchemeRegistry INSTANCE = new SchemeRegistry();

    private final Set<String> schemes = new HashSet<>();

    private SchemeRegistry() {
        for (String s : new String[]{"weixin", "alipays", "alipay", "mqqapi", "mqqwpa", "mqq", "tel", "sms", "smsto", "mailto", "market"}) {
            schemes.add(s);
        }
    }

    public static SchemeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String scheme) {
        if (scheme != null && !scheme.isEmpty()) {
            schemes.add(scheme.toLowerCase());
        }
    }

    public synchronized boolean isRegistered(String scheme) {
        return scheme != null && schemes.contains(scheme.toLowerCase());
    }

    /** True when the url's scheme is one that opens in another app. */
    public boolean isExternalUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        return isRegistered(Uri.parse(url).getScheme());
    }
}
