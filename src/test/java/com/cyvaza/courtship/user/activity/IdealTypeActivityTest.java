package com.cyvaza.courtship.user.activity;

import android.widget.EditText;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "my ideal type": IdealTypeActivity (IdealTypePresenter) shows what the user wrote (loveTypeDetails), saves the
 * new text through /hnlive/user/modify, keeps it as the current user's and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class IdealTypeActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void newIdealTypeIsSavedAndKept() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User u = AppDriver.user(store, "13800000095", "Lily", 2);
        u.profile.put("loveTypeDetails", "温柔");
        AppDriver.signIn(u, "f");

        IdealTypeActivity page = Robolectric.buildActivity(IdealTypeActivity.class).setup().get();
        EditText input = page.findViewById(R.id.lib_user_ideal_type_input);
        AppDriver.await(() -> input.getText().length() > 0);
        assertEquals("温柔", input.getText().toString());
        input.setText("温柔体贴，爱笑");
        page.findViewById(R.id.lib_user_ideal_type_save).performClick();
        AppDriver.await(page::isFinishing);

        assertTrue("page not closed", page.isFinishing());
        assertEquals("温柔体贴，爱笑", u.profile.optString("loveTypeDetails"));
        assertEquals("温柔体贴，爱笑", CurrentUserManager.getInstance().getCurrentUser().getLoveTypeDetails());
    }
}
