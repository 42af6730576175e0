/*
 * Signals a successful invite-code request, or passes back the error text.
 */
package f.l.c.c.g.k.callback;

public interface InviteRecordCallback {

    void onSuccess();
    void onError(String errMsg);
}
