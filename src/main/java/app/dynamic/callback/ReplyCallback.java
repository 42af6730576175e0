/*
 * Reports that a reply succeeded, or that it failed with a remarks string.
 */
package app.dynamic.callback;

public interface ReplyCallback {
    void onReplySuccess();

    void onReplyFailed(String remarks);
}
