// Stand-in for booster's ShadowThread under the scrambled name the code uses (f.i.a.a.n_2): b is makeThreadName,
// k is setThreadName. Hands on to the ShadowThread stand-in.
package f.i.a.a;

import com.didiglobal.booster.instrument.ShadowThread;

public class n_2 {
    public static String b(String name, String prefix) {
        return ShadowThread.makeThreadName(name, prefix);
    }

    public static Thread k(Thread t, String prefix) {
        return ShadowThread.setThreadName(t, prefix);
    }
}
