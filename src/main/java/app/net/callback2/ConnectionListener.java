/*
 * Callback contract for connection up, connection down and error notices with their text.
 */
package app.net.callback2;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected();

    void onError(String errorMessage);
}
