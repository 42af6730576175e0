package com.cyvaza.courtship.user.activity;

import android.widget.EditText;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "edit nickname": ModifyNameActivity (ModifyNamePresenter) shows the current nickname, saves the new one through
 * /hnlive/user/modify, keeps it as the current user's and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyNameActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void newNicknameIsSavedAndKept() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User u = store.accountFor("13800000021");
        u.userStatus = 2;
        u.profile.put("nickname", "Lily").put("sex", 2);
        Object[] tokens = store.login(u);
        UserInfoBean me = new UserInfoBean();
        me.setUid(u.uid);
        me.setNickname("Lily");
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(me);

        ModifyNameActivity page = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
        EditText input = page.findViewById(R.id.lib_user_modify_name_input);
        assertEquals("Lily", input.getText().toString());
        input.setText("Lucy");
        page.findViewById(R.id.lib_user_modify_name_save).performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertTrue("page not closed", page.isFinishing());
        assertEquals("Lucy", u.profile.optString("nickname"));
        assertEquals("Lucy", CurrentUserManager.getInstance().getCurrentUser().getNickname());
    }
}
