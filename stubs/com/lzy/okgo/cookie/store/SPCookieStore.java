// Stand-in for OkGo's persistent cookie store (com.lzy.okgo.cookie.store.SPCookieStore): cookies per host,
// kept in SharedPreferences ("okgo_cookie"), expired ones dropped.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {
    private final SharedPreferences sp;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            String key = e.getKey();
            int sep = key.indexOf('|');
            if (sep < 0 || !(e.getValue() instanceof String)) continue;
            String host = key.substring(0, sep);
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            Cookie c = url == null ? null : Cookie.parse(url, (String) e.getValue());
            if (c != null) hostMap(host).put(name(c), c);
        }
    }

    private Map<String, Cookie> hostMap(String host) {
        Map<String, Cookie> m = cookies.get(host);
        if (m == null) cookies.put(host, m = new HashMap<>());
        return m;
    }

    private static String name(Cookie c) {
        return c.name() + "@" + c.domain() + c.path();
    }

    private static boolean expired(Cookie c) {
        return c.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor e = sp.edit();
        for (Cookie c : list) {
            String key = url.host() + "|" + name(c);
            if (expired(c)) {
                hostMap(url.host()).remove(name(c));
                e.remove(key);
            } else {
                hostMap(url.host()).put(name(c), c);
                if (c.persistent()) e.putString(key, c.toString());
            }
        }
        e.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        Map<String, Cookie> m = cookies.get(url.host());
        if (m == null) return out;
        for (Iterator<Cookie> it = m.values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (expired(c)) it.remove();
            else if (c.matches(url)) out.add(c);
        }
        return out;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> out = new ArrayList<>();
        for (Map<String, Cookie> m : cookies.values()) out.addAll(m.values());
        return out;
    }

    @Override
    public synchronized boolean removeAllCookie() {
        cookies.clear();
        sp.edit().clear().apply();
        return true;
    }
}
