// Stand-in for booster's thread-renaming helper (com.didiglobal.booster.instrument.ShadowThread): names a thread
// after the class that started it.
package com.didiglobal.booster.instrument;

public class ShadowThread {
    public static String makeThreadName(String name, String prefix) {
        return name == null ? prefix : prefix + "#" + name;
    }

    public static Thread setThreadName(Thread t, String prefix) {
        t.setName(makeThreadName(t.getName(), prefix));
        return t;
    }
}
