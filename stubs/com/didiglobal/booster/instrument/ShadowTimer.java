// Stand-in for booster's timer (com.didiglobal.booster.instrument.ShadowTimer): a java.util.Timer whose thread is
// named after the class that made it.
package com.didiglobal.booster.instrument;

import java.util.Timer;

public class ShadowTimer extends Timer {
    public ShadowTimer(boolean isDaemon, String prefix) {
        super(prefix, isDaemon);
    }
}
