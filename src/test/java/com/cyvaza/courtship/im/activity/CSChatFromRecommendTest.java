package com.cyvaza.courtship.im.activity;

import android.view.View;
import android.widget.ImageView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.main.activity.MainActivity;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "chat from the recommend list", from the launcher with a saved login (the messages tab never opened): on a
 * woman's match tab (推荐), a recommended man's heart sends a call request (/hnlive/call/request) and turns into the
 * chat icon, which opens the CS chat's page (TransferChatActivity, ProfileNavigator) with his name in its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CSChatFromRecommendTest {

    private Store store;
    private Store.User lily;
    private Store.User jack;
    private Store.User tom;
    private AppDriver driver;
    private View button;
    private ImageView icon;

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void chatWithJackFromTheRecommendList() throws Exception {
        tapJacksHeart();
        assertEquals(1, store.conversation(lily.uid, jack.uid).size());
        assertEquals("no chat icon", R.drawable.cs_match_icon_recommend_item_im, shadowOf(icon.getDrawable()).getCreatedFromResId());
        button.performClick();
        driver.runFor(3);

        assertTrue(driver.screenText(), driver.front() instanceof CSChatActivity);
        assertEquals("the title shows no nickname", "Jack", ((CSChatActivity) driver.front()).getTitleHolder().getTitle());
        assertTrue(driver.screenText(), driver.screenText().contains(": 向你发起了通话请求\n"));
    }

    /** Each conversation reads its own messages: after the request to Jack, Tom's new chat (his profile, 私聊) shows
     *  only what Lily writes him. */
    @Test
    public void tomsChatDoesNotShowWhatLilySentJack() throws Exception {
        tapJacksHeart();
        button.performClick();
        driver.runFor(3);
        assertTrue(driver.screenText(), driver.screenText().contains(": 向你发起了通话请求\n"));
        while (!(driver.front() instanceof MainActivity)) driver.back();
        View tomsRow = AppDriver.clickableWith(driver.front().getWindow().getDecorView(), "Tom");
        assertNotNull(driver.screenText(), tomsRow);
        tomsRow.performClick();
        driver.runFor(3);
        driver.tap("私聊").runFor(2);
        CSChatActivity page = (CSChatActivity) driver.front();
        page.getInputBar().getInputEdit().setText("hi Tom");
        page.getInputBar().getSendButton().performClick();
        AppDriver.await(() -> store.conversation(lily.uid, tom.uid).size() == 1);
        driver.runFor(1);
        assertEquals(1, store.conversation(lily.uid, tom.uid).size());
        assertTrue(driver.screenText(), driver.screenText().contains(": hi Tom\n"));
        assertFalse("Jack's request shows in Tom's chat: " + driver.screenText(), driver.screenText().contains("通话请求"));
    }

    @Test
    public void jackHasBlockedLilySinceTheListShowed() throws Exception {
        tapJacksHeart(() -> jack.blacklist.add(lily.uid));
        assertEquals("对方已将你拉黑", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.cs_match_icon_recommend_item_heart, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(store.conversation(lily.uid, jack.uid).isEmpty());
    }

    private void tapJacksHeart() throws Exception {
        tapJacksHeart(() -> { });
    }

    /** Lily, logged in before, starts the app and opens the match tab, where Jack is recommended; after the list
     *  showed, change happens on the server; she taps Jack's heart and the answer comes. */
    private void tapJacksHeart(Runnable change) throws Exception {
        LocalBackend.start();
        store = LocalBackend.store();
        lily = AppDriver.user(store, "13800000071", "Lily", 2);
        jack = AppDriver.user(store, "13800000072", "Jack", 1);
        tom = AppDriver.user(store, "13800000073", "Tom", 1);
        // a fresh process: no IM session is left from an earlier test of this JVM (the new backend knows none)
        LiveSdkManager.getInstance().getImManager().logout(null);
        driver = AppDriver.launchAs(lily);
        driver.front().findViewById(R.id.main_tab_match).performClick();
        AppDriver.await(() -> AppDriver.clickableWith(driver.front().getWindow().getDecorView(), "Jack") != null);
        View row = AppDriver.clickableWith(driver.front().getWindow().getDecorView(), "Jack");
        assertNotNull("Jack is not recommended: " + driver.screenText(), row);
        change.run();
        button = row.findViewById(R.id.btn_recommend_list_item_end_btn_container);
        icon = row.findViewById(R.id.btn_recommend_list_item_end_btn);
        int requests = LocalBackend.requests().size();
        button.performClick();
        for (int i = 0; i < 50 && LocalBackend.requests().size() == requests; i++) Thread.sleep(20);
        // the answer is shown: the heart's animation (0.5 s, then the landing) runs out
        Thread.sleep(300);
        driver.runFor(2);
    }
}
