package com.cyvaza.courtship.im.activity;

import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "chat 1:1", from the launcher: Jack's text from his phone lists his conversation on the messages tab; its row
 * opens the CS chat's page (CSChatActivity), which stays open with the safety tip, the history and Jack's name in its
 * title; two texts typed in its input bar and a face of its emoji panel reach Jack (/hnlive/chat/send), show, and
 * raise the intimacy in the title; Jack's reply from his own phone shows; a text he refuses shows as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSChatActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void chatWithJackFromTheMessagesTab() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000051", "Lily", 2);
        Store.User jack = AppDriver.user(store, "13800000052", "Jack", 1);
        // a fresh process: no IM session is left from an earlier test of this JVM (the new backend knows none)
        LiveSdkManager.getInstance().getImManager().logout(null);
        AppDriver.signIn(lily, "f");
        AppDriver driver = new AppDriver().grantManifestPermissions().launch().runFor(5);
        assertTrue(driver.screenText(), driver.front() instanceof MainActivity);
        driver.front().findViewById(R.id.main_tab_message).performClick();
        driver.runFor(2);
        // Jack writes first, from his own phone
        String jackToken = (String) store.login(jack)[0];
        assertEquals(200, AppDriver.otherPhone("/cs/hnlive/chat/send", "token=" + jackToken + "&toUid=" + lily.uid
                + "&msgType=2&content=" + URLEncoder.encode(rich("hi Lily, it's Jack"), "UTF-8")));
        driver.runFor(2);
        View row = AppDriver.clickableWith(driver.front().getWindow().getDecorView(), "Jack");
        assertNotNull("no conversation with Jack: " + driver.screenText(), row);
        row.performClick();
        driver.runFor(3);

        assertTrue(driver.screenText(), driver.front() instanceof CSChatActivity);
        CSChatActivity page = (CSChatActivity) driver.front();
        String screen = driver.screenText();
        assertTrue("no safety tip: " + screen, screen.contains("温馨提示：请勿透漏个人信息"));
        assertTrue("no history: " + screen, screen.contains(": hi Lily, it's Jack\n"));
        assertEquals("the title shows no nickname", "Jack", page.getTitleHolder().getTitle());

        for (String text : new String[] {"hello Jack", "how are you"}) {
            page.getInputBar().getInputEdit().setText(text);
            page.getInputBar().getSendButton().performClick();
            AppDriver.await(() -> AppDriver.screenText(page).contains(": " + text + "\n"));
        }
        screen = driver.screenText();
        assertTrue("the sent texts are not shown: " + screen, screen.contains(": hello Jack\n") && screen.contains(": how are you\n"));
        // the emoji button opens the emoji panel; its first face goes into the input and is sent
        page.getInputBar().findTriggerById(1111).performClick();
        driver.runFor(1);
        View face = withTag(page.getWindow().getDecorView(), 2131296401);
        assertNotNull("the emoji panel shows no faces: " + driver.screenText(), face);
        face.performClick();
        String symbol = page.getInputBar().getInputEdit().getText().toString();
        assertTrue("no emoji was put in the input: " + symbol, symbol.startsWith("["));
        page.getInputBar().getSendButton().performClick();
        AppDriver.await(() -> AppDriver.screenText(page).contains(": 心动值 4\n"));

        assertEquals("the messages did not reach Jack: " + LocalBackend.requests(), 4, store.conversation(lily.uid, jack.uid).size());
        assertTrue(store.conversation(lily.uid, jack.uid).get(3).content.contains(symbol));
        screen = driver.screenText();
        assertTrue("the face is not shown: " + screen, screen.contains(": " + symbol + "\n"));
        // the hint stands in the input, the send button shows its word, the intimacy (4 messages) shows in the title
        assertEquals("输入新消息...", page.getInputBar().getInputEdit().getHint().toString());
        assertTrue("no send button: " + screen, screen.contains("TextView: 发送\n") && !screen.contains(": 输入新消息"));
        assertTrue("no intimacy: " + screen, screen.contains(": 心动值 4\n"));

        // Jack answers
        assertEquals(200, AppDriver.otherPhone("/cs/hnlive/chat/send", "token=" + jackToken + "&toUid=" + lily.uid
                + "&msgType=2&content=" + URLEncoder.encode(rich("fine, thanks"), "UTF-8")));
        driver.runFor(2); // the page scrolls down to the new message as time goes on
        assertTrue("the reply is not shown: " + driver.screenText(), driver.screenText().contains(": fine, thanks\n"));
        driver.screenshot(new java.io.File("target/cs-chat.png"));

        // Jack blocks her: her next text is refused, and its row shows it failed, no more sending
        jack.blacklist.add(lily.uid);
        page.getInputBar().getInputEdit().setText("are you there");
        page.getInputBar().getSendButton().performClick();
        AppDriver.await(() -> rowWith(page.getRecyclerView(), "are you there") != null
                && rowWith(page.getRecyclerView(), "are you there").findViewById(R.id.im_chat_send_text_iv_send_error).isShown());
        View refused = rowWith(page.getRecyclerView(), "are you there");
        assertTrue("the refused text shows no error: " + driver.screenText(), refused.findViewById(R.id.im_chat_send_text_iv_send_error).isShown());
        assertFalse("the refused text still shows as sending", refused.findViewById(R.id.im_chat_send_text_pb_send_status).isShown());
    }

    private static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.List<String> texts = new java.util.ArrayList<>();
            AppDriver.texts(list.getChildAt(i), texts);
            if (texts.contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    private static String rich(String text) {
        return "[{\"span\":0,\"text\":\"" + text + "\",\"type\":1}]";
    }

    private static View withTag(View view, int key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getTag(key) != null) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }
}
