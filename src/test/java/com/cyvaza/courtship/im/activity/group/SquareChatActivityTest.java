package com.cyvaza.courtship.im.activity.group;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;
import backend.Store;
import syvelio.framework.refresh2.constant.RefreshState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "square chat": the messages tab (MainActivity) shows the square's entry, which opens the public square
 * (SquareChatActivity); the square shows its messages with their senders' names, its pull-down loads older ones
 * and closes again, it sends a text typed in its input bar to the square on the local backend
 * (/hnlive/square/send), and its voice button's panel starts a recording, which a finger lifted over no button throws away.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareChatActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void squareFromTheMessagesTab() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000061", "Lily", 2);
        Store.User jack = AppDriver.user(store, "13800000062", "Jack", 1);
        store.addMessage(jack.uid, null, "square", 2, "[{\"span\":0,\"text\":\"hello all\",\"type\":1}]", null).time -= 60_000;
        AppDriver.signIn(lily, "f");
        AppDriver driver = new AppDriver().grantManifestPermissions().launch().runFor(5);
        assertTrue(driver.screenText(), driver.front() instanceof MainActivity);
        driver.front().findViewById(R.id.main_tab_message).performClick();
        driver.runFor(2);
        View entry = AppDriver.clickableWith(driver.front().getWindow().getDecorView(), "聊天广场");
        assertNotNull("no square entry: " + driver.screenText(), entry);
        assertTrue("the square entry has no size", entry.getHeight() > 0);
        entry.performClick();
        driver.runFor(3);
        assertTrue(driver.screenText(), driver.front() instanceof SquareChatActivity);
        Activity square = driver.front();

        AppDriver.await(() -> AppDriver.screenText(square).contains(": hello all\n"));
        String screen = AppDriver.screenText(square);
        assertTrue("the square's message is not shown: " + screen + LocalBackend.requests(), screen.contains(": Jack\n") && screen.contains(": hello all\n"));

        // readable: the name on the square's black list, the text on its bubble
        TextView name = square.findViewById(R.id.im_chat_receive_text_tv_name);
        TextView text = square.findViewById(R.id.im_chat_receive_tv_msg);
        int c = name.getCurrentTextColor();
        assertTrue("the name is dark on the black list", Color.red(c) + Color.green(c) + Color.blue(c) > 300);
        assertNotEquals(((ColorDrawable) square.findViewById(R.id.im_chat_receive_text_msg_layout).getBackground()).getColor(),
                text.getCurrentTextColor());

        // Jack writes on the square from his phone while it is open
        assertEquals(200, AppDriver.otherPhone("/cs/hnlive/square/send", "token=" + store.login(jack)[0] + "&msgType=2&content="
                + java.net.URLEncoder.encode("[{\"span\":0,\"text\":\"在西湖美术馆\",\"type\":1}]", "UTF-8")));
        driver.runFor(2);
        assertTrue("Jack's new message is not shown: " + AppDriver.screenText(square), AppDriver.screenText(square).contains(": 在西湖美术馆\n"));

        SquareChatActivity page = (SquareChatActivity) square;
        // pulling the list down asks the square for older messages; their answer closes the header
        page.getRefreshLayout().autoRefresh();
        AppDriver.await(() -> LocalBackend.requests().toString().contains("/hnlive/square/history")
                && page.getRefreshLayout().getState() == RefreshState.None);
        assertTrue("no history was asked: " + LocalBackend.requests(), LocalBackend.requests().toString().contains("/hnlive/square/history"));
        assertEquals("the header still spins", RefreshState.None, page.getRefreshLayout().getState());
        page.getPanelManager().getEditText().setText("hello square");
        page.getPanelManager().getSendButton().performClick();
        AppDriver.await(() -> AppDriver.screenText(square).contains(": hello square\n") && store.messages.stream()
                .anyMatch(m -> lily.uid.equals(m.from)));
        assertTrue("the sent text is not shown: " + driver.screenText(), driver.screenText().contains(": hello square\n"));
        assertTrue("the text did not reach the square: " + LocalBackend.requests(), store.messages.stream()
                .anyMatch(m -> "square".equals(m.groupId) && lily.uid.equals(m.from) && m.content.contains("hello square")));

        // the voice button opens the record panel; pressing its button starts a recording and its countdown
        page.getPanelManager().findTrigger(11112).performClick();
        AppDriver.await(() -> page.getRecordPanel().isShown() && page.getRecordPanel().getBtnRecord().isEnabled());
        long now = SystemClock.uptimeMillis();
        page.getRecordPanel().getBtnRecord().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppDriver.await(() -> AppDriver.screenText(square).contains(": 60s\n"));
        assertTrue("no recording started: " + AppDriver.screenText(square), AppDriver.screenText(square).contains(": 60s\n"));

        // lifting the finger over no button ends the recording and throws it away
        java.io.File dir = new java.io.File(page.getRecordPanel().getSaveDir());
        AppDriver.await(() -> dir.list().length > 0);
        assertEquals("no recording file", 1, dir.list().length);
        page.getRecordPanel().getBtnRecord().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, -100, -100, 0));
        driver.runFor(1);
        assertEquals("the recording goes on after the finger left the buttons", 0, dir.list().length);
    }
}
