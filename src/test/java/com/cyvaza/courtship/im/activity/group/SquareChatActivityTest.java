package com.cyvaza.courtship.im.activity.group;

import android.content.Intent;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertTrue;

/**
 * Job "square chat": the public square (SquareChatActivity, extras roomUid / groupId as the conversation list
 * opens it) sends a text typed in its input bar to the square on the local backend (/hnlive/square/send).
 */
@RunWith(RobolectricTestRunner.class)
public class SquareChatActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void typedTextGoesToTheSquare() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = store.accountFor("13800000061");
        lily.userStatus = 2;
        lily.profile.put("nickname", "Lily").put("sex", 2);
        Object[] tokens = store.login(lily);
        UserInfoBean me = new UserInfoBean();
        me.setUid(lily.uid);
        me.setNickname("Lily");
        me.setSex("f");
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(me);

        Intent intent = new Intent().putExtra("nickname", "广场").putExtra("roomUid", "square-room").putExtra("groupId", "square");
        SquareChatActivity page = Robolectric.buildActivity(SquareChatActivity.class, intent).setup().get();
        page.getPanelManager().getEditText().setText("hello square");
        page.getPanelManager().getSendButton().performClick();

        boolean sent = false;
        for (int i = 0; i < 500 && !sent; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            synchronized (store) {
                for (Store.Message m : store.messages) {
                    sent |= "square".equals(m.groupId) && lily.uid.equals(m.from) && m.content.contains("hello square");
                }
            }
        }
        assertTrue("the text did not reach the square: " + LocalBackend.requests(), sent);
    }
}
