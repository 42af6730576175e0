/*
 * Callback interface with a single no-argument method fired after a session removal.
 */
package live.flowers.message.listener;

public interface OnSessionDeleteListener {

    /**
     * 移除会话成功
     */
    void OnDeleteSessionSuccess();

}
