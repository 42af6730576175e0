/*
 * Process-wide store of tasks keyed by task id, so a sender can park a task and hand on only its
 * id to whoever takes it later. Every access method synchronizes on the class.
 */
package nio.cache;

import androidx.annotation.NonNull;

import app.net.nio.KeyDerivedTask;

import java.util.concurrent.ConcurrentHashMap;

public class MessageCache {

    /**
     * Saving a task whose id is already present replaces the earlier entry.
     */
    public static ConcurrentHashMap<String, KeyDerivedTask> messages = new ConcurrentHashMap<>();

    public static synchronized void save(@NonNull KeyDerivedTask messageWrapper) {
        messages.put(messageWrapper.getTaskId(), messageWrapper);
    }

    /**
     * Same as removeById: it returns the task and drops it from the map, or returns null if the id
     * is absent.
     */
    public static synchronized KeyDerivedTask takeById(@NonNull String wrapperId) {
        return removeById(wrapperId);
    }

    public static synchronized KeyDerivedTask getById(@NonNull String wrapperId) {
        return messages.get(wrapperId);
    }

    public static synchronized KeyDerivedTask removeByMessage(@NonNull KeyDerivedTask messageWrapper) {
        return removeById(messageWrapper.getTaskId());
    }

    public static synchronized KeyDerivedTask removeById(@NonNull String wrapperId) {
        return messages.remove(wrapperId);
    }

}
