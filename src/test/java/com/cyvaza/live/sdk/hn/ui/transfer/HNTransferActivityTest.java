/*
 * Builds the transfer activity with a room id and checks from the started intent that it forwards
 * that id to the blind-date room activity and finishes itself.
 */
package com.cyvaza.live.sdk.hn.ui.transfer;

import android.content.Intent;

import com.cyvaza.courtship.live.HNLiveRoomActivityImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "open a room by id from outside": the transfer page forwards a room id to the blind-date room (route
 * DateRoom_1002) and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class HNTransferActivityTest {

    @Test
    public void roomIdOpensTheBlindDateRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNTransferActivity.class);
        intent.putExtra("roomId", "8801");
        // Building through setup() runs onCreate, which must both start the room and finish,
        // because nothing else drives the page.
        HNTransferActivity transfer = Robolectric.buildActivity(HNTransferActivity.class, intent).setup().get();

        // Robolectric records started activities instead of launching them, so the forwarded
        // intent is read from the shadow.
        Intent room = shadowOf(transfer).getNextStartedActivity();
        assertNotNull("the transfer page opened nothing", room);
        assertEquals(HNLiveRoomActivityImpl.class.getName(), room.getComponent().getClassName());
        assertEquals("8801", room.getStringExtra("roomId"));
        assertTrue(transfer.isFinishing());
    }
}
