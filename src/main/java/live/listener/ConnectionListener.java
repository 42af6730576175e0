/*
 * Callback reporting whether an operation opened or failed, with a message.
 */
package live.listener;

public interface ConnectionListener {
    void onOpen();

    void onFail(String message);
}
