// Stand-in for ShareInstall's WebGL-probe callback (com.sh.sdk.shareinstall.listener.WebGListener).
package com.sh.sdk.shareinstall.listener;

public interface WebGListener {
    void onGetWebFinish(String glVersion, String glRenderer);
}
