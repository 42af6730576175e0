/*
 * Callbacks for sent and received text, notices, warnings, and commands with handType and session.
 */
package live.listener;

/**
 * 直播间信息
 */
public interface MessageListener {
    void onSendText(String text);

    void onReceiveText(String text);

    void onNotice(String text);

    void onCommand(String command, int handType, String session);

    void onWarning(String text);
}
