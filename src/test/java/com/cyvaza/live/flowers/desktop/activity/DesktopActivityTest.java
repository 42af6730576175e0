/*
 * Starts the local backend and seeds a friend with a nickname and one message addressed to the
 * logged-in user. It builds the main page with frames paused and waits for the properties request
 * before checking the tab bar. It then switches to the third tab, runs the sync service that tab
 * asked for by hand, and polls the view tree until the friend's nickname shows. Chats and the
 * backend are torn down through FsDriver after each test, and the shows helper decides what counts
 * as visible.
 */
package com.cyvaza.live.flowers.desktop.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.message.fragment.ConversationListFragment;
import com.cyvaza.live.flowers.message.service.FSSyncConversationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "FS main page with its tabs": after login the main page shows the four tabs 交友/社区/消息/我的
 * (the first chosen by the app properties' loginJump); the 消息 tab lists the chats the server holds
 * for the user (app-msg/api/msg/syncList/hc).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class DesktopActivityTest {

    @After
    public void stop() {
        // Chats are cleared before the driver stops, so the next test starts with no conversation
        // left over from this one.
        FsDriver.clearChats();
        FsDriver.stop();
    }

    @Test
    public void mainPageShowsItsTabsAndTheMessagesTabListsAChat() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000081");
        Store.User friend = store.accountFor("13800000082");
        friend.profile.put("nickname", "晚风");
        store.addMessage(friend.uid, me.uid, null, 1, "[{\"span\":0,\"text\":\"你好呀\",\"type\":1}]", null);
        FsDriver.logIn(me);

        // the 交友 tab's banners animate without end: frames run only as the test lets the clock go
        ShadowChoreographer.setPaused(true);
        DesktopActivity page = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        // Each round idles the main looper and sleeps 10 ms, for up to 300 rounds (about 3 s plus
        // looper time), until the backend has logged the properties request. The first tab's
        // choice depends on that response, so checking earlier could see a page that has not
        // applied it yet.
        for (int i = 0; i < 300 && !LocalBackend.requests().contains("POST /hc/server-center/base-user/sign/app/properties"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle runs the work the properties response queued before the tabs are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(4, page.getTabs().size());
        View tabBar = page.getTabContainer();
        for (String title : new String[]{"交友", "社区", "消息", "我的"}) {
            assertTrue("tab " + title + " missing", shows(tabBar, title));
        }
        assertEquals(0, page.getSelectedTab());

        page.selectTab(page.getTab(2));
        ShadowLooper.idleMainLooper();
        // the messages tab asks the sync service for the server's chats
        android.content.Intent sync = shadowOf(page.getApplication()).getNextStartedService();
        assertTrue("sync not started", sync != null && FSSyncConversationService.ACTION_SYNC.equals(sync.getAction()));
        // startCommand(0, 1) passes no flags and start id 1, running the sync on the recorded
        // intent.
        Robolectric.buildService(FSSyncConversationService.class, sync).create().startCommand(0, 1);
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 300 && !shows(root, "晚风"); i++) {
            // Each round advances the clock 16 ms, about one frame, so the paused choreographer's
            // frames and any delayed posts get to run; a plain idle would not move time forward.
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("messages tab not shown", messagesTab(page) != null && messagesTab(page).isVisible());
        assertTrue("synced chat not listed", shows(root, "晚风"));
    }

    /**
     * Returns the first ConversationListFragment among the activity's fragment manager's
     * fragments, or null when none is attached; the assertion calls it twice and reads the same
     * list both times.
     */
    private static Fragment messagesTab(DesktopActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragment) {
                return f;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text contains the string. A match counts only if
     * isShown is true, meaning it and all its ancestors are visible. A hidden match returns false
     * for that view alone, and the loop goes on with its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
