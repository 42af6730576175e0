/*
 * Routes incoming JSON to the first registered handler that claims it, parses the JSON with that
 * handler, and passes the result to its handleMessage().
 */
package app.chat.message.handler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息处理器注册器
 */
public class MessageHandlerRegistry {

    private static MessageHandlerRegistry instance;

    private ArrayList<BaseMessageHandler> handlers;

    public static MessageHandlerRegistry getInstance() {
        if (instance == null) {
            instance = new MessageHandlerRegistry();
        }
        return instance;
    }

    private MessageHandlerRegistry() {
        if (handlers == null) {
            handlers = new ArrayList<>();
        }
    }

    public boolean contains(JSONObject json) {
        return find(json) != null;
    }

    public synchronized BaseMessageHandler find(JSONObject json) {
        BaseMessageHandler target = null;
        // Handlers are tried in registration order and the first match wins, so an earlier,
        // broader handler shadows later ones; with no match, the result is null.
        for (int i = 0; i < handlers.size(); i++) {
            BaseMessageHandler handler = handlers.get(i);
            if (handler.matches(json)) {
                target = handler;
                break;
            }
        }
        return target;
    }

    public synchronized void dispatch(JSONObject json) {
        BaseMessageHandler target = find(json);
        // JSON that no handler matches is dropped without notice.
        if (target != null) {
            target.handleMessage(target.parse(json));
        }
    }

    public void register(BaseMessageHandler handler) {
        // Null is ignored. The same handler can be added twice, and each unregister() call removes
        // one occurrence.
        if (handler != null)
            handlers.add(handler);
    }

    public void clear() {
        handlers.clear();
    }

    public void unregister(BaseMessageHandler handler) {
        if (handler != null)
            handlers.remove(handler);
    }

}
