/*
 * Holds the display flags of an intercept layer and shows it through LiveLayerManager. The flag
 * setters return this cast to T so calls can be chained, while setTag returns nothing. show stamps
 * a new time-based tag, attaches this object to the activity's panel and then shows the layer
 * under that tag.
 */
package app.live.intercept.request;

import android.app.Activity;

import app.live.ui.layer.LiveLayerManager;

/**
 * <p>类描述：拦截层请求数据</p>
 */
public class InterceptRequestBase<T> {

    // 提示文字
    private String hint = "";
    // 是否拦截
    private boolean blocking = false;
    // 是否可以直接关闭
    private boolean dismissable = true;
    // 是否透明
    private boolean transparent = false;
    // 请求标识
    private String tag;

    public String getHint() {
        return hint;
    }

    public String getTag() {
        return tag;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public T setHint(String hint) {
        this.hint = hint;
        // This is an unchecked cast and holds only when a subclass passes itself as T, as
        // InterceptRequest does.
        return (T) this;
    }

    public T setBlocking(boolean isBlocking) {
        this.blocking = isBlocking;
        return (T) this;
    }

    public T setDismissable(boolean isDismissable) {
        this.dismissable = isDismissable;
        return (T) this;
    }

    public T setTransparent(boolean isTransparent) {
        this.transparent = isTransparent;
        return (T) this;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void show(Activity activity) {
        // show overwrites the tag every time, so a value set through setTag is lost, and two shows
        // in the same millisecond produce the same tag.
        tag = String.valueOf(System.currentTimeMillis());
        // attachPanel receives this object after the tag has been set, and it runs before
        // showLayer looks up the layer by that tag.
        LiveLayerManager.attachPanel(activity, this);
        LiveLayerManager.showLayer(tag);
    }
}
