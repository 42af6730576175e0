// Stand-in for Alibaba real-person check SDK's listener (com.alibaba.security.realidentity.RPEventListener).
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String msg);

    public void onBiometricsStart() {
    }

    public void onBiometricsFinish(int resultCode) {
    }
}
