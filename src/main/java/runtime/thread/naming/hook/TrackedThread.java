package runtime.thread.naming.hook;

/**
 * A thread whose name tells where it was started. setThreadName names a thread and hands it back so
 * the call can be chained with start().
 */
public class TrackedThread extends Thread {

    private static final String PREFIX = "\u200b";

    public TrackedThread(Runnable target, String name) {
        super(target, makeThreadName(name));
    }

    public TrackedThread(String name) {
        super(makeThreadName(name));
    }

    /** A thread with a readable name and the class that started it (the name is taken as given). */
    public TrackedThread(Runnable target, String name, String origin) {
        super(target, makeThreadName(name, origin));
    }

    /** Same as setThreadName: some callers name it so. */
    public static Thread track(Thread thread, String name) {
        return setThreadName(thread, name);
    }

    /** Names the thread (a leading zero-width space marks framework threads) and returns it. */
    public static Thread setThreadName(Thread thread, String name) {
        if (thread != null && name != null) {
            thread.setName(makeThreadName(name));
        }
        return thread;
    }

    /** A name made of a readable name and the class that started the thread. */
    public static String makeThreadName(String name, String origin) {
        if (origin == null || origin.isEmpty()) {
            return makeThreadName(name);
        }
        return makeThreadName(origin.replace(PREFIX, "") + (name != null ? "#" + name : ""));
    }

    public static String makeThreadName(String name) {
        if (name == null) {
            return PREFIX + "thread";
        }
        return name.startsWith(PREFIX) ? name : PREFIX + name;
    }
}
