/*
 * Exercises ImManager within one process: init, login, joining and quitting groups, and the local
 * broadcast it sends for group messages. It also tests LiveEventParser and LiveUser on hand-built
 * JSON. A message from another member is simulated by switching the shared V2TIMManager login to a
 * second user, sending to the group and switching back. Results reach the tests through
 * recordResult, which writes a one-slot array, and through a receiver that fills the received
 * list. Each call is followed by a looper idle, because callbacks and broadcasts are posted to the
 * main thread.
 */
package com.cyvaza.live.im;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.im.api.callback.ImLoginCallback;
import com.cyvaza.live.im.bean.ImMessage;
import com.cyvaza.live.im.debug.JYIMEventActivity;
import com.cyvaza.live.im.manager.ImManager;
import com.cyvaza.live.protocol.LiveEventParser;
import com.cyvaza.live.protocol.events.GiftChatMessage;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.events.notice.LiveErrorEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The live room's messages: ImManager (Tencent IM, here its in-process stand-in) turns what a joined group receives
 * into the "com.cyvaza.live.im.msg_custom" broadcast, and the room (LiveRoomActivity) reads its "content" with
 * LiveEventParser into the room's events.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveImTest {

    /**
     * Broadcasts collected by listenToRoomMessages, in arrival order. JUnit creates a new instance
     * for each test, so the list starts empty every time.
     */
    private final List<Intent> received = new ArrayList<>();

    /**
     * The last callback outcome: "ok" on success, or the code and message on failure. It stays
     * null if no callback ran.
     */
    private final String[] result = new String[1];

    @After
    public void logOut() {
        // A null callback means no result is reported. The idle lets the logout's posted work
        // finish before the next test initializes the same manager.
        ImManager.getInstance().logout(null);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each call builds a new callback, but all of them write the same slot, so a later outcome
     * overwrites an earlier one.
     */
    private ImLoginCallback recordResult() {
        return new ImLoginCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailure(int code, String message) {
                result[0] = code + " " + message;
            }
        };
    }

    /** Listens, as the room does, to the local broadcast of room messages. */
    private void listenToRoomMessages(Context context) {
        // Registered on the given context's LocalBroadcastManager. Only broadcasts sent there
        // under ImManager.ACTION_MSG_CUSTOM are collected.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(ImManager.ACTION_MSG_CUSTOM));
    }

    /**
     * Only roomId is set; every other ImMessage field keeps its default, which the square-group
     * test changes through enabled.
     */
    private static ImMessage group(String id) {
        ImMessage message = new ImMessage();
        message.roomId = id;
        return message;
    }

    /** Another member of the group (another phone) posts a custom message. */
    private static void otherMemberPosts(String groupId, String me, String content) {
        // Logging in as other-member switches the shared IM manager's user, so the send below
        // comes from that user. The last login as me switches back.
        V2TIMManager tim = V2TIMManager.getInstance();
        tim.login("other-member", "", null);
        tim.joinGroup(groupId, "", null);
        // The content bytes use the platform's default charset. The message is addressed to
        // groupId as a group message, with a null receiver.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager()
                .createCustomMessage(content.getBytes()), null, groupId, 0, false, null, null);
        tim.login(me, "", null);
        // Lets the message's delivery and the broadcast it triggers run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void joinedRoomReceivesChatMessageThatTheRoomParses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        listenToRoomMessages(app);
        ImManager im = ImManager.getInstance();
        im.init(app, 1400000001, "sig");
        // A group call needs a successful login first; groupCallsBeforeLoginFail shows a join
        // without one fails.
        im.login("u1", recordResult());
        ShadowLooper.idleMainLooper();
        assertEquals("ok", result[0]);
        im.joinGroup(group("room-7"), recordResult());
        ShadowLooper.idleMainLooper();
        assertTrue(im.isInGroup("room-7"));
        // After a join, groupInfo holds the group just joined as the current room.
        assertEquals("room-7", im.groupInfo.groupId);

        // A msgType of 1000 with content and a user object is what the parser turns into a
        // ChatMessageEvent, as the assertions below show.
        String content = new JSONObject().put("msgType", 1000).put("fromApp", "hnlive").put("roomId", "room-7")
                .put("content", "hello")
                .put("user", new JSONObject().put("uid", "u9").put("nickName", "Ann").put("age", 25)).toString();
        otherMemberPosts("room-7", "u1", content);

        // Exactly one broadcast arrives: the other member's message, delivered once.
        assertEquals(1, received.size());
        // The raw JSON travels in the content extra. LiveEventParser, not ImManager, builds the
        // event from it.
        LiveEvent event = LiveEventParser.parse(received.get(0).getStringExtra("content"));
        assertTrue(event instanceof ChatMessageEvent);
        ChatMessageEvent chat = (ChatMessageEvent) event;
        assertEquals("hello", chat.getContent());
        assertEquals("room-7", chat.roomId);
        assertEquals("u9", chat.user.getUserId());
        assertEquals("Ann", chat.user.getNickName());
        assertEquals(25, chat.user.getAge());
    }

    @Test
    public void afterQuittingTheRoomItsMessagesAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        listenToRoomMessages(app);
        ImManager im = ImManager.getInstance();
        im.init(app, 1400000001, "sig");
        im.login("u2", null);
        ShadowLooper.idleMainLooper();
        im.joinGroup(group("room-8"), null);
        ShadowLooper.idleMainLooper();
        // Quitting must both drop the membership and clear groupInfo, as asserted next.
        im.quitGroup(group("room-8"), false, recordResult());
        ShadowLooper.idleMainLooper();
        assertEquals("ok", result[0]);
        assertFalse(im.isInGroup("room-8"));
        assertNull(im.groupInfo);

        // This is posted after leaving the group; an empty received list shows its messages are no
        // longer broadcast.
        otherMemberPosts("room-8", "u2", "{\"msgType\":1000,\"content\":\"late\"}");
        assertTrue("a message of a left room reached the screens", received.isEmpty());
    }

    @Test
    public void joiningTwiceCountsAsJoinedAndSquareGroupKeepsCurrentRoom() {
        Application app = RuntimeEnvironment.getApplication();
        ImManager im = ImManager.getInstance();
        im.init(app, 1400000001, "sig");
        im.login("u3", null);
        ShadowLooper.idleMainLooper();
        im.joinGroup(group("room-9"), null);
        ShadowLooper.idleMainLooper();
        // A second join of a group already joined reports success rather than an error.
        im.joinGroup(group("room-9"), recordResult());
        ShadowLooper.idleMainLooper();
        assertEquals("already a member is success", "ok", result[0]);

        ImMessage square = group("square");
        // A group joined with enabled set to false counts as joined but doesn't replace groupInfo,
        // so room-9 stays the current room.
        square.enabled = false;
        im.joinGroup(square, null);
        ShadowLooper.idleMainLooper();
        assertTrue(im.isInGroup("square"));
        assertEquals("room-9", im.groupInfo.groupId);
    }

    @Test
    public void groupCallsBeforeLoginFail() {
        ImManager im = ImManager.getInstance();
        im.init(RuntimeEnvironment.getApplication(), 1400000001, "sig");
        // No login ran in this test, and the logout after earlier tests left the manager signed
        // out. The join therefore fails with code -1 and doesn't record the group.
        im.joinGroup(group("room-10"), recordResult());
        ShadowLooper.idleMainLooper();
        assertEquals("-1 IM未登录", result[0]);
        assertFalse(im.isInGroup("room-10"));
    }

    @Test
    public void parserReadsGiftsAndLeavesUnknownAndBrokenText() throws Exception {
        // A msgType of 1004 parses to a GiftChatMessage. num becomes count, giftSUser becomes the
        // sender, and the giftRUser array becomes the receivers in order.
        String gift = new JSONObject().put("msgType", 1004).put("num", 3).put("serverTS", 1700000000000L)
                .put("gift", new JSONObject().put("giftId", "g5").put("giftName", "Rose"))
                .put("giftSUser", new JSONObject().put("uid", "s1"))
                .put("giftRUser", new org.json.JSONArray().put(new JSONObject().put("uid", "r1"))
                        .put(new JSONObject().put("uid", "r2"))).toString();
        GiftChatMessage message = (GiftChatMessage) LiveEventParser.parse(gift);
        assertEquals("g5", message.gift.giftId);
        assertEquals("Rose", message.gift.giftName);
        assertEquals(3, message.count);
        assertEquals("s1", message.sender.getUserId());
        assertEquals(2, message.receivers.size());
        assertEquals("r2", message.receivers.get(1).getUserId());

        // An unknown msgType still yields a plain LiveEvent that keeps the type. Text that isn't
        // JSON, or is empty, gives null.
        LiveEvent unknown = LiveEventParser.parse("{\"msgType\":3002,\"roomId\":\"r\"}");
        assertEquals(LiveEvent.class, unknown.getClass());
        assertEquals(3002, unknown.getMsgType());
        assertNull(LiveEventParser.parse("not json"));
        assertNull(LiveEventParser.parse(""));

        // createKickedOutEvent builds the event without any JSON, setting only the kicked-out
        // error type and the given roomId.
        LiveEvent kicked = LiveEventParser.createKickedOutEvent("room-1");
        assertEquals(LiveErrorEvent.ERROR_KICKED_OUT, ((LiveErrorEvent) kicked).errorType);
        assertEquals("room-1", kicked.roomId);
    }

    @Test
    public void roomUserGuardFlagPrefersIsGuardAndKeepsItWhenAbsent() throws Exception {
        LiveUser user = new LiveUser();
        // With both keys present, isGuard 1 sets the flag even though isWatcher is 0.
        user.instanceFromLiveEvent(new JSONObject().put("uid", "a").put("isWatcher", 0).put("isGuard", 1));
        assertTrue(user.isGuard());
        // An event with neither key leaves the flag as the earlier event set it.
        user.instanceFromLiveEvent(new JSONObject().put("uid", "a"));
        assertTrue("isGuard was reset by an event without it", user.isGuard());
        // An event with isWatcher 0 and no isGuard clears the flag.
        user.instanceFromLiveEvent(new JSONObject().put("uid", "a").put("isWatcher", 0));
        assertFalse(user.isGuard());
    }

    /**
     * Collects every TextView's text depth-first, one per line, so a test can search the whole
     * screen with contains.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Job "IM debug screen": the events the manager recorded, with the current group. */
    @Test
    public void debugScreenListsTheReceivedEventAndCurrentGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImManager im = ImManager.getInstance();
        im.init(app, 1400000001, "sig");
        im.login("u5", null);
        ShadowLooper.idleMainLooper();
        im.joinGroup(group("room-12"), null);
        ShadowLooper.idleMainLooper();
        otherMemberPosts("room-12", "u5", "{\"msgType\":1000,\"content\":\"debug-me\"}");

        // The screen is built after the message has arrived, so it can only show what the manager
        // already recorded. That includes other-member, the login the message was sent under.
        JYIMEventActivity screen = Robolectric.buildActivity(JYIMEventActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("room-12"));
        assertTrue(shown.toString(), shown.toString().contains("debug-me"));
        assertTrue(shown.toString(), shown.toString().contains("other-member"));
    }
}
