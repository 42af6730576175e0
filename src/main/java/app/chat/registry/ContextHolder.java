/*
 * Stores the ChatKit passed to the constructor and returns it through getHost.
 */
package app.chat.registry;

import chat.kit.ChatKit;

public class ContextHolder {

    private ChatKit host;

    /**
     * 构造方法
     */
    public ContextHolder(ChatKit holder) {
        this.host = holder;
    }

    public ChatKit getHost() {
        return host;
    }
}
