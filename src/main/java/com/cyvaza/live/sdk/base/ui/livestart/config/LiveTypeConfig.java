package com.cyvaza.live.sdk.base.ui.livestart.config;

/** The kind of live chosen on the start-live page. */
public class LiveTypeConfig extends ChoiceConfig {

    private static final LiveTypeConfig INSTANCE = new LiveTypeConfig();

    public static LiveTypeConfig getInstance() {
        return INSTANCE;
    }
}
