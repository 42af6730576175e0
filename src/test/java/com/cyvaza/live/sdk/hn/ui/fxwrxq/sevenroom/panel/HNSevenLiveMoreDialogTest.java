/*
 * Drives the seven-person fun room page under Robolectric against the local backend store, acting
 * as the room's host. Each test seeds a Store room, logs the host in and builds the activity for
 * that room id. It then polls with waitFor until views with given text appear, clicks them, and
 * checks the fields the store changed. The menu() and micPanel() helpers look dialog fragments up
 * by the presenter's tags in the room fragment's child fragment manager and return null until they
 * exist, so every wait checks for null before reaching into a dialog.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.dialog.HNLiveChangeRoomBackgroundDialog;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.HNFxSevenLiveRoomActivity;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.SevenRoomPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalBackend;
import backend.Store;
import syvelio.mage.jump.router.RouterBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "the fun room's more menu": the host of a seven-person fun room opens the room's more menu, which lists
 * the host's settings and the room's games; switching the heartbeat game (心动现场) on reaches the server and
 * closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HNSevenLiveMoreDialogTest extends LiveTestBase {

    @Test
    public void hostSwitchesTheHeartbeatGameOn() throws Exception {
        Store.User host = user("13800000031", "Rose", 2);
        // The assertions later read fields of this same Store.Room object after the UI acts, so
        // they see what the backend wrote into it.
        Store.Room room = LocalBackend.store().openRoom(host, "Fun seven", 6);
        logIn(host);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNFxSevenLiveRoomActivity.class)
                .putExtra("roomId", room.roomId);
        // setup() runs the activity through create, start and resume, but the room still loads in
        // the background, hence the wait for the more button before any click.
        page = Robolectric.buildActivity(HNFxSevenLiveRoomActivity.class, intent).setup().get();
        waitFor("no more button", () -> find("更多") != null);

        find("更多").performClick();
        // The fragment can exist before its dialog does, and the game rows arrive after that, so
        // the checks run in this order and a null at any step short-circuits to false.
        waitFor("no games in the more menu", () -> menu() != null && menu().getDialog() != null
                && find(menu().getDialog().getWindow().getDecorView(), "开启心动现场") != null);
        assertNotNull("no host settings", find(menu().getDialog().getWindow().getDecorView(), "房间背景"));

        ((View) find(menu().getDialog().getWindow().getDecorView(), "开启心动现场").getParent()).performClick();
        // Any of the three counts as closed: the fragment removed, its dialog gone, or the dialog
        // hidden.
        waitFor("the menu stayed open", () -> menu() == null || menu().getDialog() == null || !menu().getDialog().isShowing());
        // Read only after the menu closed, so the server call from the switch has had its turn on
        // the looper.
        assertEquals(1, room.heartbeatStatus);
    }

    /** Job "room background": the host picks another background from the more menu's 房间背景. */
    @Test
    public void hostChangesTheRoomBackground() throws Exception {
        Store.User host = user("13800000032", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(host, "Fun seven", 6);
        logIn(host);
        page = Robolectric.buildActivity(HNFxSevenLiveRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HNFxSevenLiveRoomActivity.class).putExtra("roomId", room.roomId)).setup().get();
        waitFor("no more button", () -> find("更多") != null);
        find("更多").performClick();
        waitFor("no background entry", () -> menu() != null && menu().getDialog() != null
                && find(menu().getDialog().getWindow().getDecorView(), "房间背景") != null);
        ((View) find(menu().getDialog().getWindow().getDecorView(), "房间背景").getParent()).performClick();

        // The background picker is a plain Dialog rather than a fragment, so it is found as the
        // latest dialog, and the row text proves its list has been filled.
        waitFor("no backgrounds listed", () -> ShadowDialog.getLatestDialog() instanceof HNLiveChangeRoomBackgroundDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "魅力等级5") != null);
        Dialog backgrounds = ShadowDialog.getLatestDialog();
        RecyclerView rows = backgrounds.findViewById(R.id.recycler_view);
        // Taps the second laid-out row; the wait below expects the store's background to become
        // "2".
        rows.getChildAt(1).findViewById(R.id.iv_room_bg).performClick();
        backgrounds.findViewById(R.id.tv_sure).performClick();
        // Both must hold: the choice reached the store and the picker dismissed itself after the
        // sure button.
        waitFor("the background was not chosen", () -> "2".equals(room.background) && !backgrounds.isShowing());
    }

    /** Job "take an applicant on the mic": the host's 连麦 opens the fun room's mic panel on its queue; 接通 seats him. */
    @Test
    public void hostTakesAnApplicantOnTheMic() throws Exception {
        Store.User host = user("13800000033", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(host, "Fun seven", 6);
        Store.User viewer = user("13800000034", "Tom", 1);
        // Tom is seated as a viewer and queued as an applicant in the store before the page loads,
        // so the mic panel's queue already holds him.
        room.viewers.add(viewer.uid);
        room.applies.add(viewer.uid); // Tom applied from his phone
        logIn(host);
        // Opens the page through the router's route name rather than directly, so the route's
        // mapping to this activity is exercised too.
        RouterBuilder.create("LSDKFxSevenLiveRoom").put("roomId", Integer.valueOf(room.roomId))
                .navigate(RuntimeEnvironment.getApplication());
        // The router only starts an activity, so the test takes the started intent from the
        // application's shadow and builds the page from it.
        page = Robolectric.buildActivity(HNFxSevenLiveRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor("no mic button", () -> find("连麦") != null);

        find("连麦").performClick();
        waitFor("no applicant listed", () -> micPanel() != null && find(micPanel(), "接通") != null);
        assertNotNull(find(micPanel(), "Tom"));
        find(micPanel(), "接通").performClick();
        // Taking him on must move his uid from the applies list to the mic list.
        waitFor("Tom is not on the mic", () -> room.mic.contains(viewer.uid) && !room.applies.contains(viewer.uid));
        // Without a root view, find searches the room page itself, so this checks the seat outside
        // the panel.
        waitFor("Tom is not seated", () -> find("Tom") != null);
    }

    private View micPanel() {
        DialogFragment panel = (DialogFragment) ((HNFxSevenLiveRoomActivity) page).getRoomFragment().getChildFragmentManager()
                .findFragmentByTag(SevenRoomPresenter.MIC_PANEL_TAG);
        // Returns the panel dialog's decor view for text searches, or null while the fragment or
        // its dialog is missing.
        return panel == null || panel.getDialog() == null ? null : panel.getDialog().getWindow().getDecorView();
    }

    private DialogFragment menu() {
        return (DialogFragment) ((HNFxSevenLiveRoomActivity) page).getRoomFragment().getChildFragmentManager()
                .findFragmentByTag(SevenRoomPresenter.MORE_DIALOG_TAG);
    }
}
