/*
 * An immutable outcome of one list load, made through ok() or failed(message) and handed to
 * LiveDataCallback.
 */
package com.cyvaza.live.sdk.base.ui.data.bean;

/**
 * 描述：一次列表加载的结果：是否成功，失败时的说明
 */
public class LiveLoadResult {

    private final boolean success;

    private final String message;

    public LiveLoadResult(boolean success, String message) {
        this.success = success;
        // A null message is stored as empty, so getMessage never returns null; ok() also uses an
        // empty message.
        this.message = message == null ? "" : message;
    }

    public static LiveLoadResult ok() {
        return new LiveLoadResult(true, "");
    }

    public static LiveLoadResult failed(String message) {
        return new LiveLoadResult(false, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
