/*
 * Opens MainActivity on its live tab against LocalBackend while one single-anchor room (type 2)
 * and one blind-date room (type 1) are open, then polls until the nested
 * HNLiveBlindRecreationListFragment shows a clickable card for the single room's anchor. find
 * walks fragment managers recursively to reach the list fragment wherever it is nested, and cardOf
 * with holds searches its view tree for a clickable CardView containing a given text. Clicking the
 * card must start HNSingleLiveRoomActivityImpl with the room's id in the "roomId" extra.
 */
package com.cyvaza.courtship.hnlivelist;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.main.activity.MainActivity;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.HNSingleLiveRoomActivityImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "entertainment list -> enter a single room": the live tab's second page (HNLiveBlindRecreationListFragment)
 * lists a single-anchor room open on the backend, and no blind-date room; tapping its card opens the single live
 * room with the room id.
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveBlindRecreationListFragmentTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void cardOfASingleRoomOpensTheSingleRoom() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        // Accounts are built field by field on the store rather than through AppDriver.user, so
        // the status and profile values are set explicitly here.
        Store.User viewer = store.accountFor("13800000061");
        viewer.userStatus = 2;
        viewer.profile.put("nickname", "Tom").put("sex", 1);
        Store.User anchor = store.accountFor("13800000062");
        anchor.userStatus = 2;
        anchor.profile.put("nickname", "Mia").put("sex", 2);
        Store.Room room = store.openRoom(anchor, "Songs tonight", 2);
        Store.User matchmaker = store.accountFor("13800000063");
        matchmaker.userStatus = 2;
        matchmaker.profile.put("nickname", "Ann").put("sex", 2);
        store.openRoom(matchmaker, "Blind date", 1); // a blind-date room: not an entertainment room
        AppDriver.signIn(viewer, "m");

        // EXTRA_TAB makes MainActivity start on the live tab, so no tab click is needed.
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_LIVE);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View card = null;
        // Up to 500 rounds of 10 ms; early on the fragment may not exist or may have no view yet,
        // so each round finds it again and checks getView before searching.
        for (int i = 0; i < 500 && card == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            HNLiveBlindRecreationListFragment list = find(page.getSupportFragmentManager());
            if (list != null && list.getView() != null) card = cardOf(list.getView(), "Mia");
        }
        assertNotNull("the entertainment list shows no card of Mia's room", card);
        // Checked only after the single room's card appeared, so the list has loaded; a card for
        // the blind-date anchor's name would mean the list took a type-1 room.
        assertNull("the entertainment list shows a blind-date room", cardOf(find(page.getSupportFragmentManager()).getView(), "Ann"));

        card.performClick();
        // The started intent is recorded by the shadow rather than launched, so it can be read
        // straight after the click.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the card opened nothing", next);
        assertEquals(HNSingleLiveRoomActivityImpl.class.getName(), next.getComponent().getClassName());
        assertEquals(room.roomId, next.getStringExtra("roomId"));
    }

    private static HNLiveBlindRecreationListFragment find(FragmentManager fm) {
        // Depth-first: each fragment is tested before its own child fragments, so the first match
        // in that order wins; null when there is none anywhere.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HNLiveBlindRecreationListFragment) return (HNLiveBlindRecreationListFragment) f;
            HNLiveBlindRecreationListFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** The card (a CardView) that holds a text view showing the given text. */
    private static View cardOf(View view, String text) {
        // Requiring a click listener skips CardViews that only frame content; since the test runs
        // before descending, the outermost matching card is returned.
        if (view instanceof CardView && view.hasOnClickListeners() && holds(view, text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cardOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        // contentEquals compares with the CharSequence as it is, so styled text matches too; the
        // whole text must equal the name, not merely contain it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
