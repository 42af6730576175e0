package lib.thread.pool.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executors of the socket clients and services: one worker thread each, named after its owner
 * (the zero-width space that marks the app's own threads is dropped), so a stack dump tells whose
 * thread it is. Tasks run one after the other in the order given; the worker ends after a minute
 * without work and a new one starts with the next task.
 */
public final class ThreadPools {

    private ThreadPools() {
    }

    public static ExecutorService newExecutor(String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** The same as newExecutor, under the name the protobuf client uses. */
    public static ExecutorService newNamedExecutor(String name) {
        return newExecutor(name);
    }

    private static ThreadFactory factory(String name) {
        final String base = name == null ? "pool" : name.replace("\u200b", "");
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, base + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
