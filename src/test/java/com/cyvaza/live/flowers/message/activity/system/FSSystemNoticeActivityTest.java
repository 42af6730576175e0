/*
 * Checks the system-notice path end to end under Robolectric. A message from an account flagged
 * with utype 1 is stored in the local backend, and the conversation sync service is run by hand.
 * The test waits until the FlowerChat chat holds a conversation, and only then opens the notices
 * page for that account. The page must show the notice text and send the enter request while
 * staying open.
 */
package com.cyvaza.live.flowers.message.activity.system;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;
import chat.kit.ChatKit;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.message.im.FlowerChatInitializer;
import com.cyvaza.live.flowers.message.service.FSSyncConversationService;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "system notices": a notice the system account sent reaches the user by the conversation sync
 * (app-msg/api/msg/syncList/hc) and shows on the notices page, which enters the session on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FSSystemNoticeActivityTest {

    @After
    public void stop() {
        // Chats are cleared before the backend stops, so no conversation from this run stays in
        // the chat kit for the next test.
        FsDriver.clearChats();
        FsDriver.stop();
    }

    @Test
    public void aSyncedNoticeShowsOnTheNoticesPage() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000071");
        Store.User system = store.accountFor("13800000072");
        system.profile.put("nickname", "系统通知");
        system.profile.put("utype", 1);
        // The message body is a one-element JSON array of spans whose text is the notice the page
        // must show later.
        store.addMessage(system.uid, me.uid, null, 1, "[{\"span\":0,\"text\":\"您的资料审核已通过\",\"type\":1}]", null);
        FsDriver.logIn(me);
        // The chat is registered after login and before the sync runs, since the loop below reads
        // this chat by the name FlowerChat.
        FlowerChatInitializer.registerChat(RuntimeEnvironment.getApplication());

        Intent sync = new Intent(RuntimeEnvironment.getApplication(), FSSyncConversationService.class)
                .setAction(FSSyncConversationService.ACTION_SYNC);
        // Nothing else starts the service here, so it is built and given one start command by
        // hand: flags 0, start id 1.
        Robolectric.buildService(FSSyncConversationService.class, sync).create().startCommand(0, 1);
        for (int i = 0; i < 300 && ChatKit.getInstance().getChat("FlowerChat").getFirstConversation() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("notice not synced", ChatKit.getInstance().getChat("FlowerChat").getFirstConversation());

        // The extras name the system account, by its uid and nickname, as the one whose notices
        // the page shows.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FSSystemNoticeActivity.class)
                .putExtra("userID", system.uid).putExtra("nickname", "系统通知");
        FSSystemNoticeActivity page = Robolectric.buildActivity(FSSystemNoticeActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        // Waits for both the text and the enter request, since either may come first. It runs up
        // to 300 rounds, about 3 s of sleep.
        for (int i = 0; i < 300 && !(FsDriver.shows(root, "您的资料审核已通过")
                && LocalBackend.requests().contains("POST /hc/server-center/app-msg/api/msg/enter/hc")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Checked first, because a page that closed itself would otherwise fail the text check for
        // a less clear reason.
        assertTrue("notice page closed", !page.isFinishing());
        assertTrue("notice not shown", FsDriver.shows(root, "您的资料审核已通过"));
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/app-msg/api/msg/enter/hc"));
    }
}
