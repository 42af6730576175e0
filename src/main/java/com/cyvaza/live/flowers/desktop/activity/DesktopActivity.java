package com.cyvaza.live.flowers.desktop.activity;

/**
 * The flowers main screen (module "Flowers_Main"): the four bottom tabs 交友 / 社区 / 消息 / 我的 that
 * BottomTabActivity builds and selects (by the app config's login jump, then by "subPage" or the
 * "scheme_params" go id).
 */
public class DesktopActivity extends BottomTabActivity {

    /**
     * The "scheme_params" of a chat_1003 jump, left by handleSchemeParams when it switches to the
     * 消息 tab; the message tab takes it from here to open that chat. Null when none is pending.
     */
    public static String pendingJumpJson;

    /**
     * The tab pages are the fragments createTabs names on each tab; nothing more to set up here.
     */
    @Override
    public void initTabPages() {
    }
}
