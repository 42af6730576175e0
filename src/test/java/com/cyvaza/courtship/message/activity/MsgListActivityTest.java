/*
 * Puts a pending couple-certification request from Bob to the signed-in user into the local store.
 * The test opens MsgListActivity with msgType "1032" and waits for the first row to show Bob. It
 * then taps the row's allow button, confirms the AlertDialog and waits until the request's state
 * changes; it reads the state from the same JSONObject it added to the store. Finally, the row's
 * button must read the "had allowed" string.
 */
package com.cyvaza.courtship.message.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.message.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * Job "notice list: couple-certification requests": MsgListActivity (MsgListPresenter, /hnlive/message/list) lists
 * the requests sent to me; agreeing in a row (CoupleCertificationViewHolder, /hnlive/couple/becomeLovers) is kept by
 * the server and the row shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {

    @After
    public void stop() {
        // Runs after pass or failure, stopping the backend before closing the database.
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void agreeingToACoupleRequest() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000081");
        Store.User bob = store.accountFor("13800000082");
        bob.profile.put("nickname", "Bob");
        // State 0 is the value the request starts from; agreeing must turn it into 1.
        JSONObject request = new JSONObject().put("reId", "r1").put("fromUid", bob.uid).put("toUid", me.uid).put("state", 0);
        store.coupleRequests.add(request);
        AppDriver.signIn(me, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgListActivity.class).putExtra("msgType", "1032");
        MsgListActivity page = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        RecyclerView list = page.getRecyclerView();
        AppDriver.await(() -> list.getChildCount() > 0);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name_couple_certification_lib_message)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_allow_couple_certification_lib_message).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for any change away from 0; the exact value is checked after.
        AppDriver.await(() -> request.optInt("state") != 0);
        // Fifty more looper passes let main-thread work posted after the server's answer run
        // before the button text is read.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, request.optInt("state"));
        // Looked up again from the current first row, not kept from before the click.
        Button allow = list.getChildAt(0).findViewById(R.id.btn_allow_couple_certification_lib_message);
        assertEquals(page.getString(R.string.lib_message_had_allowed), allow.getText().toString());
    }
}
