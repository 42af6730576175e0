// Stand-in for vivo push's action callback (com.vivo.push.IPushActionListener).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
