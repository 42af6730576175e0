/*
 * Signals a successful profile edit, or passes back the error text.
 */
package f.l.c.c.g.k.callback;

public interface ModifyUserInfoCallback {

    void onSuccess();
    void onError(String errMsg);
}
