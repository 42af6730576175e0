package com.cyvaza.live.flowers;

import com.cyvaza.live.flowers.framework.FlowersApplication;

/**
 * The flowers (FS) app's own Application: FlowersApplication as it stands, made concrete. It is
 * not the program's Application (the manifest keeps MiAiApplication); the FS pages run under it
 * where they are started as their own app (e.g. the FS tests' {@code @Config(application = ...)}).
 * FlowersApplication.initModules sets the token presenter every HC-API request needs.
 */
public class FlowersMainApplication extends FlowersApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initialized = true;
    }
}
