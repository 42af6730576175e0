// Stand-in for booster's ShadowTimer under the scrambled name the code uses (f.i.a.a.p_2): a java.util.Timer whose
// thread is named after the class that made it.
package f.i.a.a;

import java.util.Timer;

public class p_2 extends Timer {
    public p_2(boolean isDaemon, String prefix) {
        super(prefix, isDaemon);
    }

    public p_2(String name, String prefix) {
        super(name == null ? prefix : prefix + "#" + name);
    }
}
