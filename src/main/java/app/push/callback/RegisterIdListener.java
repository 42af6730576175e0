/*
 * Callback that receives a register ID string.
 */
package app.push.callback;

public interface RegisterIdListener {
    void onRegisterId(String registerId);
}
