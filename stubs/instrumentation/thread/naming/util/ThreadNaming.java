// Stand-in for the thread-naming helper that a build-time instrumentation (like booster's ShadowThread) puts into
// vendored SDK code (instrumentation.thread.naming.util.ThreadNaming). Hands on to the ShadowThread stand-in.
package instrumentation.thread.naming.util;

import com.didiglobal.booster.instrument.ShadowThread;

public class ThreadNaming {
    public static String makeThreadName(String name, String prefix) {
        return ShadowThread.makeThreadName(name, prefix);
    }

    public static Thread setThreadName(Thread t, String prefix) {
        return ShadowThread.setThreadName(t, prefix);
    }
}
