package app.flower.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds incoming chat messages while the conversation list is being synced: with
 * {@link #flushing} off, {@link #offer} keeps them; once it is back on they are handed out by
 * {@link #drain} in arrival order.
 */
public final class MessageQueue {

    /** Off while a sync runs (messages wait), on otherwise (messages go straight through). */
    public static volatile boolean flushing = true;

    private static final List<Object> pending = new ArrayList<>();

    private MessageQueue() {
    }

    /** True when the message may be handled now; false when it was kept for later. */
    public static synchronized boolean offer(Object message) {
        if (flushing) {
            return true;
        }
        pending.add(message);
        return false;
    }

    /** The messages kept during a sync, oldest first (empty while still syncing). */
    public static synchronized List<Object> drain() {
        if (!flushing) {
            return new ArrayList<>();
        }
        List<Object> out = new ArrayList<>(pending);
        pending.clear();
        return out;
    }

    public static synchronized int size() {
        return pending.size();
    }
}
