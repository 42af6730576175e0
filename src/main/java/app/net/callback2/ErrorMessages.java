/*
 * Maps the negative error codes declared here to fixed message strings. The map is built once in
 * the private constructor and served through a shared instance that is created lazily.
 */
package app.net.callback2;

import java.util.HashMap;

public class ErrorMessages {

    public static final int NO_NETWORK = -1;
    public static final int SOCKET_NOT_INITIALIZED = -2;
    public static final int SESSION_CLOSED = -3;
    public static final int WRITE_FAILED = -4;
    public static final int TASK_CANCELLED = -5;
    public static final int EMPTY_CONTENT = -6;

    private static ErrorMessages instance;

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static ErrorMessages getInstance() {
        if (instance == null) {
            instance = new ErrorMessages();
        }
        return instance;
    }

    private HashMap<Integer, String> messages = null;

    private ErrorMessages() {
        if (messages == null) {
            messages = new HashMap<>();
            messages.put(NO_NETWORK, "\u65e0\u53ef\u7528\u7f51\u7edc");
            messages.put(SESSION_CLOSED, "session\u5df2\u5173\u95ed");
            messages.put(WRITE_FAILED, "\u6570\u636e\u5199\u5165\u5931\u8d25");
            messages.put(SOCKET_NOT_INITIALIZED, "Socket\u672a\u521d\u59cb\u5316");
            messages.put(TASK_CANCELLED, "\u4efb\u52a1\u53d6\u6d88");
            messages.put(EMPTY_CONTENT, "\u53d1\u9001\u4efb\u52a1\u5185\u5bb9\u4e3a\u7a7a");
        }
    }

    /**
     * Returns null for any code not put in the map, including zero and positive codes.
     */
    public String getMessage(int code) {
        return messages.get(code);
    }
}
