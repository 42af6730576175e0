/*
 * Base for requests opened through ShareUtils: it carries content, three flags and a request id,
 * and its setters return the subclass type for chaining. Only share creates the id; setTitle can
 * overwrite it.
 */
package app.pay.model;

import android.app.Activity;

import app.pay.ShareUtils;

public class ShareRequestBuilder<T> {
    private String content = "";

    /**
     * 默认 false
     */
    private boolean autoClose = false;

    /**
     * 默认 true
     */
    private boolean enabled = true;

    private boolean cacheEnabled = false;

    /**
     * 请求的唯一id，share 时以当前时间戳生成
     */
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public T setContent(String content) {
        this.content = content;
        // Unchecked cast: the result is the subclass only when T names the class being built, as
        // with PayConfigBuilder and PayPageData.
        return (T) this;
    }

    public T setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return (T) this;
    }

    public T setEnabled(boolean enabled) {
        this.enabled = enabled;
        return (T) this;
    }

    public T setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return (T) this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void share(Activity activity) {
        // The id is set before opening, so the opened request already carries it; two shares in
        // the same millisecond get the same id.
        title = String.valueOf(System.currentTimeMillis());
        ShareUtils.open(activity, this);
        ShareUtils.putRequestId(title);
    }
}
