// Stand-in for ShareInstall's wake-up-parameters callback (com.sh.sdk.shareinstall.listener.AppGetWakeUpListener).
package com.sh.sdk.shareinstall.listener;

public interface AppGetWakeUpListener {
    void onGetWakeUpFinish(String data);
}
