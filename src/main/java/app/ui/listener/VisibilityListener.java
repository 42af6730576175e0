package app.ui.listener;

/**
 * 可见性改变监听器。
 */
public abstract class VisibilityListener {
    /**
     * 可见性改变监听器，当可见性改变时触发。
     *
     * @param visible 是否可见。
     */
    public abstract void onVisibilityChanged(boolean visible);
}
