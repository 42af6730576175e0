/*
 * Declares a single no-argument callback, onReady, for implementers to receive.
 */
package app.ui.listkit.api;

/**
 * 列表生命周期回调接口
 *
 */
public interface LifecycleCallback {

    void onReady();
}
