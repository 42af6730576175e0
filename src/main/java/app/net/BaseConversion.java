package app.net;

import java.io.File;

import app.util.lifecycle.NetRequest;

/**
 * The callback side of a {@link NetRequest}: the request calls it through its life (prepare, the
 * pre-send check, start, progress, end) and with its result. A text response first passes
 * {@link #beforeDoConversion} (a subclass checks the server's result code there) and only then
 * goes to {@link #dataConversion}, where the subclass turns it into its data.
 */
public abstract class BaseConversion<T extends NetRequest> {

    private T request;
    private int httpResponseCode;

    public void setRequest(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }

    public void setHttpResponseCode(int code) {
        this.httpResponseCode = code;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    /** Called once the request is bound to this callback, before it is checked and sent. */
    public void onPrepare(T request) {
    }

    /** Decides whether the request may be sent; true by default. */
    public boolean onProxyCheck(T request) {
        return true;
    }

    /** The request has started. */
    public void beforeRequest(T request) {
    }

    /** The request has ended, whatever its outcome. */
    public void afterRequest() {
    }

    /** A text response arrived: it is handed to {@link #dataConversion} when {@link #beforeDoConversion} lets it through. */
    public void onSuccess(T request, String response) {
        if (beforeDoConversion(request, response)) {
            dataConversion(request, response);
        }
    }

    /** Checks a text response before it is converted; true lets it through. */
    public boolean beforeDoConversion(T request, String response) {
        return true;
    }

    /** Turns a text response into the caller's data. */
    public void dataConversion(T request, String response) {
    }

    public void onError(int code, String message) {
    }

    /** A download finished into the given file. */
    public void onDownloaded(File file) {
    }

    /** The request was cancelled or timed out. */
    public void onTimeOut() {
    }

    public void progress(long current, long total, float percent, long speed) {
    }
}
