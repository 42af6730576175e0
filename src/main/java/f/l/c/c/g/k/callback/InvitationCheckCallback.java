/*
 * Receives whether the invite-code entry should show; errors carry no message.
 */
package f.l.c.c.g.k.callback;

public interface InvitationCheckCallback {

    void onResult(boolean needShow);
    void onError();
}
