package com.cyvaza.common.live.web.browser.javascript.error;

/**
 * An error reported to a page's JS SDK (onJYException): its code and the message that
 * LiveJavaScriptError gives for it.
 */
public class LiveJsSdkError {

    private final int code;
    private final String message;

    public LiveJsSdkError(int code) {
        this.code = code;
        this.message = LiveJavaScriptError.getErrorMessage(code);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
