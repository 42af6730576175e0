package com.cyvaza.live.flowers;

import com.cyvaza.live.flowers.framework.FlowersApplication;

import syvelio.mage.jump.route.RouteTable;

/**
 * The flowers (FS) app's own Application: FlowersApplication as it stands, made concrete. It is
 * not the program's Application (the manifest keeps MiAiApplication); the FS pages run under it
 * where they are started as their own app (e.g. the FS tests' {@code @Config(application = ...)}).
 * FlowersApplication.initModules sets the token presenter every HC-API request needs. Its H5 pages
 * (LSDK_WebBrowser: the wallet, VIP, ...) open in its own browser, whose pay goes through app.pay.PaySdk.
 */
public class FlowersMainApplication extends FlowersApplication {

    /** The browser the route table named before this app took the route. */
    private String sharedBrowser;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedBrowser = RouteTable.getClassName("LSDK_WebBrowser");
        RouteTable.register("LSDK_WebBrowser", "com.cyvaza.common.live.web.browser.LiveCommonBrowser");
        initialized = true;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // the route table is the process's: under a host that runs other apps after this one, the route goes back
        RouteTable.register("LSDK_WebBrowser", sharedBrowser);
    }
}
