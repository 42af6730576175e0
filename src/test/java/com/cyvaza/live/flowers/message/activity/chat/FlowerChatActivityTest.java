package com.cyvaza.live.flowers.message.activity.chat;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.audio.model.AudioFile;
import chat.kit.ChatKit;
import backend.Store;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.message.activity.transfer.TransferToChatActivity;
import com.cyvaza.live.flowers.message.im.FlowerChatInitializer;
import com.cyvaza.live.flowers.message.service.FSSyncConversationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "FS 1:1 chat": the messages tab's sync keeps the chat the other side started; its row opens
 * TransferToChatActivity, which opens the flowers chat page. The page shows the other side's text as a
 * received text under one title, and the two texts, the picture and the voice typed and picked there,
 * each sent to the other user through app-msg/api/msg/send/hc and keeping the id the server gives it; a reply the
 * other side sends while the page is open comes through the IM (the chat event 3000) and shows at once; another
 * conversation's messages (阿花's) never show in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FlowerChatActivityTest {

    @After
    public void stop() {
        FsDriver.clearChats();
        FsDriver.stop();
    }

    @Test
    public void chatShowsItsHistoryAndWhatIsSent() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000101");
        Store.User other = store.accountFor("13800000102");
        FlowerChatActivity page = openChat(store, me, other);
        View list = page.getRecyclerView();
        FrameLayout header = page.findViewById(R.id.frame_container);
        assertEquals("the title is drawn once", 1, header.getChildCount());
        assertTrue("the message list has no room: " + list.getHeight(), list.getHeight() > header.getHeight());

        page.getInputBar().getInputEdit().setText("你好，小满");
        page.getInputBar().getSendButton().performClick();
        waitFor(() -> sentIds(store, me, other).size() == 1);
        page.getInputBar().getInputEdit().setText("周末去看花吗");
        page.getInputBar().getSendButton().performClick();
        File picture = new File(page.getCacheDir(), "flower.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        page.sendStickerMessage(picture.getPath(), System.currentTimeMillis());
        File voice = new File(page.getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[2048]);
        }
        AudioFile audio = new AudioFile();
        audio.setPath(voice.getPath());
        audio.setStartTime(System.currentTimeMillis() - 3000);
        audio.setEndTime(System.currentTimeMillis());
        page.sendVoiceMessage(audio, 3000);
        waitFor(() -> sentIds(store, me, other).size() == 4 && rows(page).size() >= 6);

        List<String> rows = rows(page);
        assertTrue(rows.toString(), rows.contains("sent text: 你好，小满") && rows.contains("sent text: 周末去看花吗"));
        assertTrue(rows.toString(), rows.contains("sent image") && rows.contains("sent voice"));
        assertEquals("nothing drawn twice: " + rows, 6, rows.size());
        List<String> kept = new ArrayList<>();
        for (Object m : page.getConversation().getChatFieldsCache().getList()) {
            kept.add(((com.cyvaza.live.flowers.message.bean.FlowerEntityMessage) m).getMsgId());
        }
        assertTrue("sent messages keep the server's ids: " + kept, kept.containsAll(sentIds(store, me, other)));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void replyArrivingWhileTheChatIsOpenShows() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000103");
        Store.User other = store.accountFor("13800000104");
        Store.User third = store.accountFor("13800000105");
        third.profile.put("nickname", "阿花");
        store.addMessage(third.uid, me.uid, null, 1, "昨晚好", null); // synced with 小满's chat, filed under her own
        FlowerChatActivity page = openChat(store, me, other);

        // the other side answers from its own phone; 阿花 writes from hers to another conversation
        FsDriver.post(third, "server-center/app-msg/api/msg/send/hc", "anotherUid", me.uid, "type", "1", "content", "早上好");
        FsDriver.post(other, "server-center/app-msg/api/msg/send/hc", "anotherUid", me.uid, "type", "1", "content", "我在呀");
        waitFor(() -> rows(page).contains("received text: 我在呀"));
        // with the input emptied, the send button takes no tap (a disabled view)
        page.getInputBar().getInputEdit().setText("好");
        page.getInputBar().getInputEdit().setText("");
        assertFalse(page.getInputBar().getSendButton().isEnabled());
        // the server's times are whole seconds: a reply within the page's first second sorts before its welcome notice
        List<String> rows = rows(page);
        assertTrue(rows.toString(), rows.contains("received text: 我在呀") && rows.contains("received text: 在吗"));
        assertEquals("nothing drawn twice, nothing of 阿花's: " + rows, 3, rows.size());
        assertTrue("chat drawn blank", FsDriver.drawn(page, "fs-chat", page.getRecyclerView()));
    }

    @Test
    public void twoRepliesInOneSecondShowInTheOrderSent() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000106");
        Store.User other = store.accountFor("13800000107");
        FlowerChatActivity page = openChat(store, me, other);

        // the server keeps whole seconds: both replies get the same time
        while (System.currentTimeMillis() % 1000 > 200) Thread.sleep(5);
        FsDriver.post(other, "server-center/app-msg/api/msg/send/hc", "anotherUid", me.uid, "type", "1", "content", "我在呀");
        FsDriver.post(other, "server-center/app-msg/api/msg/send/hc", "anotherUid", me.uid, "type", "1", "content", "刚下班");
        waitFor(() -> rows(page).contains("received text: 我在呀") && rows(page).contains("received text: 刚下班"));
        List<String> rows = rows(page);
        assertTrue(rows.toString(), rows.indexOf("received text: 我在呀") < rows.indexOf("received text: 刚下班"));
    }

    /**
     * The other side's text "在吗" waits on the server; the user logs in (the login pages' action_login_success), the
     * messages tab registers the chat and syncs it, and its row opens the chat through TransferToChatActivity.
     */
    private static FlowerChatActivity openChat(Store store, Store.User me, Store.User other) throws Exception {
        other.profile.put("nickname", "小满");
        store.addMessage(other.uid, me.uid, null, 1, "在吗", null);
        FsDriver.logIn(me, user -> user.setNickname("阿遥"));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        FlowerChatInitializer.registerChat(RuntimeEnvironment.getApplication());
        Robolectric.buildService(FSSyncConversationService.class, new Intent(FSSyncConversationService.ACTION_SYNC))
                .create().startCommand(0, 1);
        waitFor(() -> !ChatKit.getInstance().getChat("FlowerChat").getDatabase().getAllConversations().isEmpty());

        ShadowChoreographer.setPaused(true);
        Intent transfer = new Intent(RuntimeEnvironment.getApplication(), TransferToChatActivity.class)
                .putExtra("userID", other.uid).putExtra("nickname", "小满").putExtra("avatar", "");
        TransferToChatActivity host = Robolectric.buildActivity(TransferToChatActivity.class, transfer).setup().get();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull("no chat page was opened", open);
        assertEquals(FlowerChatActivity.class.getName(), open.getComponent().getClassName());

        FlowerChatActivity page = Robolectric.buildActivity(FlowerChatActivity.class, open).setup().get();
        waitFor(() -> rows(page).contains("received text: 在吗"));
        assertEquals("the other side's text and the welcome notice", "[received text: 在吗, notice]", rows(page).toString());
        return page;
    }

    /** What each row of the chat's list shows, scrolled into view: received/sent text with its words, sent image or voice, notice. */
    static List<String> rows(FlowerChatActivity page) {
        RecyclerView list = page.getRecyclerView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row == null || !row.isShown()) {
                rows.add("not drawn");
            } else if (row.findViewById(R.id.rece_text_content_view) != null) {
                rows.add("received text: " + ((TextView) row.findViewById(R.id.rece_text_content_view)).getText());
            } else if (row.findViewById(R.id.send_tex_content_view) != null) {
                rows.add("sent text: " + ((TextView) row.findViewById(R.id.send_tex_content_view)).getText());
            } else if (row.findViewById(R.id.send_image_image_view) != null) {
                rows.add("sent image");
            } else if (row.findViewById(R.id.base_tmpl_audio_send_send_audio_layout) != null) {
                rows.add("sent voice");
            } else {
                rows.add("notice");
            }
        }
        return rows;
    }

    private static List<String> sentIds(Store store, Store.User me, Store.User other) {
        List<String> ids = new ArrayList<>();
        for (Store.Message m : store.conversation(me.uid, other.uid)) {
            if (me.uid.equals(m.from)) ids.add(String.valueOf(m.id));
        }
        return ids;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }
}
