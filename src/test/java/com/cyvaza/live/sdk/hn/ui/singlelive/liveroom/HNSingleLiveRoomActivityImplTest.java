package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveRoomInputDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "watch a single-anchor room": the single room (what the CS entertainment list's card opens, with its
 * extras) shows a room an anchor opened on the local backend; the viewer enters it, sees
 * the anchor, sends a comment that reaches the room, and gives the anchor a gift from the room's gift panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HNSingleLiveRoomActivityImplTest {

    private Activity page;

    @After
    public void stop() {
        LiveSdkManager.getInstance().setUserId("").setToken("");
        LocalBackend.stop();
    }

    @Test
    public void viewerEntersFromTheListRouteCommentsAndOpensTheGifts() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User anchor = store.accountFor("13800000051");
        anchor.userStatus = 2;
        anchor.profile.put("nickname", "Lily").put("sex", 2);
        Store.Room room = store.openRoom(anchor, "Songs tonight", 2);
        Store.User viewer = store.accountFor("13800000052");
        viewer.userStatus = 2;
        viewer.profile.put("nickname", "Tom").put("sex", 1);
        viewer.balance = 150;
        LiveUser me = new LiveUser();
        me.setUserId(viewer.uid);
        me.setNickName("Tom");
        LiveSdkManager.getInstance().setCurrentUser(me).setToken((String) store.login(viewer)[0]);
        new AppDriver().grantManifestPermissions();

        // what the entertainment list's card opens (route LSDKSingleLiveRoom, HNLiveBlindRecreationListFragmentTest)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNSingleLiveRoomActivityImpl.class)
                .putExtra("roomId", room.roomId).putExtra("channelId", "9").putExtra("anchorUid", anchor.uid);
        page = Robolectric.buildActivity(HNSingleLiveRoomActivityImpl.class, intent).setup().get();
        waitFor("the room was not entered", () -> room.viewers.contains(viewer.uid) && find("Lily") != null);
        assertNotNull("no room title", find("直播间：Songs tonight"));

        find("说点什么...").performClick();
        ShadowLooper.idleMainLooper();
        LiveRoomInputDialog input = (LiveRoomInputDialog) ShadowDialog.getLatestDialog();
        input.getInputEdit().setText("hi Lily");
        input.getSendButton().performClick();
        waitFor("the comment did not reach the room", () -> room.comments.size() == 1 && find("Tom：hi Lily") != null);

        // the room's gift panel (SingleLiveUIViewerGiftPanel): a ring to the anchor
        find("礼物").performClick();
        waitFor("no gift panel", () -> find("钻戒") != null && find("余额：150钻") != null);
        ((View) find("钻戒").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        find("赠送").performClick();
        waitFor("the gift was not paid", () -> viewer.balance == 51);
        assertEquals(99, anchor.petals);
    }

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The shown text view whose text starts with the given text. */
    private TextView find(String text) {
        return find(page.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
