package com.cyvaza.courtship.im.activity;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.courtship.im.presenter.ChatInitializer;
import com.cyvaza.courtship.im.transfer.TransferChatActivity;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import syvelio.chat.manager.client.ChatClient;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.courtship.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "chat 1:1": the transfer page (TransferChatActivity, extra userID) opens the CS chat's page (CSChatActivity)
 * on the conversation with that user; a text typed in its input bar and sent reaches him on the local backend
 * (/hnlive/chat/send).
 */
@RunWith(RobolectricTestRunner.class)
public class CSChatActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void typedTextIsSentToTheOtherUser() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000051", "Lily", 2);
        Store.User jack = AppDriver.user(store, "13800000052", "Jack", 1);
        Object[] tokens = store.login(lily);
        UserInfoBean me = new UserInfoBean();
        me.setUid(lily.uid);
        me.setNickname("Lily");
        me.setSex("f");
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(me);

        ChatClient chat = ChatInitializer.registerChat(RuntimeEnvironment.getApplication());
        assertNotNull("the CS chat was not registered", chat);
        // As a row of the recommend list or the conversation list does: the transfer page with the user.
        Intent transfer = new Intent(RuntimeEnvironment.getApplication(), TransferChatActivity.class)
                .putExtra("userID", jack.uid).putExtra("nickname", "Jack").putExtra("avatar", "");
        Activity host = Robolectric.buildActivity(TransferChatActivity.class, transfer).setup().get();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull("no chat page was opened", open);
        assertEquals(CSChatActivity.class.getName(), open.getComponent().getClassName());

        CSChatActivity page = Robolectric.buildActivity(CSChatActivity.class, open).setup().get();
        page.getInputBar().getInputEdit().setText("hello Jack");
        page.getInputBar().getSendButton().performClick();

        boolean sent = false;
        for (int i = 0; i < 500 && !sent; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            for (Store.Message m : store.conversation(lily.uid, jack.uid)) {
                sent |= lily.uid.equals(m.from) && m.content != null && m.content.contains("hello Jack");
            }
        }
        assertTrue("the text did not reach Jack: " + LocalBackend.requests(), sent);
        assertEquals("the sent text is not listed", 1, page.getRecyclerView().getAdapter().getItemCount());
    }
}
