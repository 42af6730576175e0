/*
 * Message-handling logic that WeakActivityHandler calls while its activity is still reachable.
 */
package app.solvidor.handler;

import android.os.Message;

public interface HandlerBehavior {
    void handleMessage(Message msg);
}
