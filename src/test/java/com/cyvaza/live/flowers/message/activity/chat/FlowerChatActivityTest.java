package com.cyvaza.live.flowers.message.activity.chat;

import android.Manifest;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.message.activity.transfer.TransferToChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "FS 1:1 chat": a profile's chat button opens TransferToChatActivity with the user; it opens the
 * flowers chat page, and a typed text goes to the other user through app-msg/api/msg/send/hc.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FlowerChatActivityTest {

    @After
    public void stop() {
        FsDriver.clearChats();
        FsDriver.stop();
    }

    @Test
    public void typedTextIsSentToTheOtherUser() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000101");
        Store.User other = store.accountFor("13800000102");
        other.profile.put("nickname", "小满");
        FsDriver.logIn(me, user -> user.setNickname("阿遥"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        ShadowChoreographer.setPaused(true);
        Intent transfer = new Intent(RuntimeEnvironment.getApplication(), TransferToChatActivity.class)
                .putExtra("userID", other.uid).putExtra("nickname", "小满").putExtra("avatar", "");
        TransferToChatActivity host = Robolectric.buildActivity(TransferToChatActivity.class, transfer).setup().get();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull("no chat page was opened", open);
        assertEquals(FlowerChatActivity.class.getName(), open.getComponent().getClassName());

        FlowerChatActivity page = Robolectric.buildActivity(FlowerChatActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        page.getInputBar().getInputEdit().setText("你好，小满");
        page.getInputBar().getSendButton().performClick();

        boolean sent = false;
        for (int i = 0; i < 500 && !sent; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (Store.Message m : store.conversation(me.uid, other.uid)) {
                sent |= me.uid.equals(m.from) && m.content != null && m.content.contains("你好，小满");
            }
        }
        assertTrue("the text did not reach the other user: " + LocalBackend.requests(), sent);
    }
}
