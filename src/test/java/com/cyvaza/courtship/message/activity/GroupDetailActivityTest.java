/*
 * Opens GroupDetailActivity for a live room and checks what it draws. The test makes two users in
 * the local store, opens a room hosted by Anna, adds Bob as a viewer and signs him in; the room id
 * goes to the page as the groupId extra. After the member list lays out at least two rows, the
 * header must show the room name and a count of two. The rows must list Anna first with the host
 * mark visible, then Bob with it gone.
 */
package com.cyvaza.courtship.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.message.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * Job "group detail": GroupDetailActivity (GroupDetailPresenter, /hnlive/group/detail) shows a live room's IM group:
 * its name and member count, and the members with the host first and marked.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @After
    public void stop() {
        // Runs after pass or failure so each test's backend and database are closed.
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void showsTheGroupAndItsMembersHostFirst() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = AppDriver.user(store, "13800000093", "Bob", 1);
        Store.User anna = AppDriver.user(store, "13800000094", "Anna", 2);
        // Anna opens the room and so is its host; Bob becomes a member only by being added to
        // viewers.
        Store.Room room = store.openRoom(anna, "", 1);
        room.viewers.add(me.uid);
        // Signed in before the activity is built, so the page opens as Bob.
        AppDriver.signIn(me, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("groupId", room.roomId);
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_members_group_detail);
        // Waits on laid-out child rows rather than adapter items, since the checks below read rows
        // by child index.
        AppDriver.await(() -> list.getChildCount() >= 2);

        assertEquals("Anna的直播间", ((TextView) page.findViewById(R.id.tv_name_group_detail)).getText().toString());
        // The count includes the host: one viewer plus Anna gives 2.
        assertEquals("2人", ((TextView) page.findViewById(R.id.tv_count_group_detail)).getText().toString());
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name_group_detail_item)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_host_group_detail_item).getVisibility());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name_group_detail_item)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_host_group_detail_item).getVisibility());
    }
}
