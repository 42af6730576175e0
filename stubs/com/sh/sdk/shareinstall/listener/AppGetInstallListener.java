// Stand-in for ShareInstall's install-parameters callback (com.sh.sdk.shareinstall.listener.AppGetInstallListener).
package com.sh.sdk.shareinstall.listener;

public interface AppGetInstallListener {
    void onGetInstallFinish(String data);
}
