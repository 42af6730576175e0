/*
 * Callbacks for push status, a stopped push and a change in the push flag.
 */
package live.agora.push.listener;

import live.listener.MessageListener;

public interface PushCallback extends MessageListener {

    void onStatus(double sould, String s);

    void onPushStopped();

    void onPushFlagChanged(boolean push);

}
