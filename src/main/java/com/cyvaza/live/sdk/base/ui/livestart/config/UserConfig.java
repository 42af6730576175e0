package com.cyvaza.live.sdk.base.ui.livestart.config;

/** The user chosen on the start-live page (the guest the anchor starts the live with). */
public class UserConfig extends ChoiceConfig {

    private static final UserConfig INSTANCE = new UserConfig();

    public static UserConfig getInstance() {
        return INSTANCE;
    }
}
