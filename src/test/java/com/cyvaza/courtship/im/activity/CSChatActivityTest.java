package com.cyvaza.courtship.im.activity;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.courtship.im.presenter.ChatInitializer;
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

import chat.bean.UserInfo;
import syvelio.chat.manager.client.ChatClient;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "chat 1:1": the CS chat ("CSChat") opens the chat page (CSChatActivity) for a conversation with another
 * user; a text typed in its input bar and sent reaches the other user on the local backend (/hnlive/chat/send).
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
        Store.User lily = user(store, "13800000051", "Lily", 2);
        Store.User jack = user(store, "13800000052", "Jack", 1);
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
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        chat.startChat(host, person(lily.uid, "Lily"), person(jack.uid, "Jack"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull("no chat page was opened", open);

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
    }

    private static UserInfo person(String uid, String nickname) {
        UserInfo u = new UserInfo();
        u.setUid(uid);
        u.setNickname(nickname);
        u.setPlatform("hn");
        return u;
    }

    private static Store.User user(Store store, String phone, String nickname, int sex) throws Exception {
        Store.User u = store.accountFor(phone);
        u.userStatus = 2;
        u.profile.put("nickname", nickname).put("sex", sex);
        return u;
    }
}
