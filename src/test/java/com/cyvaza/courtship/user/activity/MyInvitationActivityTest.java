package com.cyvaza.courtship.user.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.user.R;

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
 * Job "invite friends": MyInvitationActivity opens with the QR code page and the list of the users who registered
 * with my invitation (/hnlive/user/invitationList) shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInvitationActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void listsTheInvitedUsers() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000101");
        Store.User lily = store.accountFor("13800000102");
        lily.profile.put("nickname", "Lily").put("invitedBy", me.uid).put("invitedAt", System.currentTimeMillis());
        Object[] tokens = store.login(me);
        UserInfoBean bean = new UserInfoBean();
        bean.setUid(me.uid);
        bean.setShortToken((String) tokens[0]);
        UserInfoDao.getInstance().saveUserInfo(bean);

        MyInvitationActivity page = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
        boolean shown = false;
        for (int i = 0; i < 500 && !shown; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            shown = hasText(page.getWindow().getDecorView(), "Lily");
        }
        assertTrue("invited user not listed", shown);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
