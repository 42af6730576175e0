package syvelio.mage.net.request;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * MageRequest with chained setters that return the concrete request type.
 */
@SuppressWarnings("unchecked")
public class HttpRequest<T extends HttpRequest<T>> extends MageRequest {

    public T setUrl(String url) {
        this.url = url == null ? "" : url;
        return (T) this;
    }

    public T setMethod(String method) {
        this.method = method;
        return (T) this;
    }

    public T useGet() {
        return setMethod(METHOD_GET);
    }

    public T usePost() {
        return setMethod(METHOD_POST);
    }

    public T setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
        return (T) this;
    }

    public T setTag(String tag) {
        this.tag = tag == null ? "" : tag;
        return (T) this;
    }

    /** A null value is sent as an empty string. */
    public T addParam(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return (T) this;
    }

    public T addParams(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) addParam(e.getKey(), e.getValue());
        }
        return (T) this;
    }

    public T removeParam(String key) {
        params.remove(key);
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public T bind(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.context = context;
        return (T) this;
    }

    public T bindActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
        return (T) this;
    }

    public T bindFragment(Fragment fragment) {
        this.fragment = fragment;
        return (T) this;
    }
}
