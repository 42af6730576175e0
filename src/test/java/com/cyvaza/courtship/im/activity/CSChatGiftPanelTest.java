/*
 * Drives the app from launch to a gift sent in a private chat, against the local backend. It seeds
 * two users, the sender with a balance, and walks the match list, profile and 私聊 to the chat page.
 * It then opens the gift panel through the input bar's triggers and sends a rose. Afterwards it
 * checks the stored conversation, the balance and the gift's label, and that the label is actually
 * painted. find collects the triggers in layout order, and the test picks the gift trigger by that
 * order.
 */
package com.cyvaza.courtship.im.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;

import syvelio.chat.widgets.CIM_TriggerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job "a gift in the chat", from the launcher: a man opens a recommended woman's profile (匹配), taps 私聊, then the
 * input bar's gift trigger: the gift panel (CSGiftCustomPanel) lists the gifts; he picks 玫瑰 and taps 赠送, and the
 * gift reaches her (/hnlive/chat/sendGift), paid from his balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSChatGiftPanelTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void roseIsSentFromTheGiftPanel() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000091", "Lily", 2);
        Store.User tom = AppDriver.user(store, "13800000092", "Tom", 1);
        tom.balance = 100;
        // Ends any IM session held by the SDK singleton, which outlives an app launch within the
        // same JVM.
        LiveSdkManager.getInstance().getImManager().logout(null);
        AppDriver app = AppDriver.launchAs(tom).tap("匹配");
        AppDriver.await(() -> AppDriver.clickableWith(app.front().getWindow().getDecorView(), "Lily") != null);
        AppDriver.clickableWith(app.front().getWindow().getDecorView(), "Lily").performClick();
        app.runFor(3);
        app.tap("私聊").runFor(2);

        List<View> triggers = new ArrayList<>();
        find(app.front().getWindow().getDecorView(), triggers);
        // The third visible CIM_TriggerView, found depth-first, is taken as the gift trigger; a
        // change to the input bar's trigger order or visibility shifts this index.
        triggers.get(2).performClick();
        AppDriver.await(() -> AppDriver.clickableWith(app.front().getWindow().getDecorView(), "玫瑰") != null);
        View rose = AppDriver.clickableWith(app.front().getWindow().getDecorView(), "玫瑰");
        assertNotNull("the gift panel lists no gift: " + app.screenText(), rose);
        rose.performClick();
        app.tap("赠送");
        // Waits until the backend has stored a message from Tom to Lily, which is how the gift's
        // arrival shows.
        AppDriver.await(() -> !store.conversation(tom.uid, lily.uid).isEmpty());

        assertEquals(1, store.conversation(tom.uid, lily.uid).size());
        // Worked number: 100 before the gift and 99 after, so one rose takes 1 from his balance.
        assertEquals(99, tom.balance);
        // his gift shows in the chat, drawn on its bubble (the list is dark)
        app.runFor(1);
        // Writes the screen to target/cs-chat-gift.png relative to the working directory; nothing
        // asserts on that file.
        app.screenshot(new java.io.File("target/cs-chat-gift.png"));
        View gift = app.front().findViewById(com.cyvaza.courtship.R.id.im_chat_send_gift_tv_gift_name);
        assertEquals("送出 玫瑰 x 1", ((TextView) gift).getText().toString());
        View root = app.front().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        gift.getLocationInWindow(at);
        // Samples the pixel 2 px right of and below the label's top-left corner in window
        // coordinates; pure black there means nothing was drawn over the dark list.
        assertNotEquals("the gift is not drawn", Color.BLACK, shot.getPixel(at[0] + 2, at[1] + 2));
    }

    private static void find(View view, List<View> out) {
        // Returns at any view that isn't VISIBLE, so INVISIBLE or GONE subtrees add nothing and
        // can't shift the indices the test relies on.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof CIM_TriggerView) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
