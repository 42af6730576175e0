/*
 * Opens GroupListActivity for a live room held in the local store and checks the order of its
 * list. Anna's account opens the room, and the other account is added as its only viewer and
 * signed in; the room id goes in as the groupId extra. Once two rows are laid out, the adapter
 * must hold exactly two items, and the first row must be Anna, labelled with the host string.
 */
package com.cyvaza.courtship.message.activity;

import android.content.Intent;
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
 * Job "group list": GroupListActivity (GroupListPresenter2, /hnlive/group/members) lists a live room's IM group,
 * the host first, then the members.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @After
    public void stop() {
        // Runs after pass or failure, stopping the backend before closing the database.
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void listsTheHostThenTheMembers() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000091");
        Store.User anna = store.accountFor("13800000092");
        // Only Anna gets a nickname, and the first row is matched by it, so the host's row is
        // identified by name.
        anna.profile.put("nickname", "Anna");
        Store.Room room = store.openRoom(anna, "", 1);
        room.viewers.add(me.uid);
        AppDriver.signIn(me, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class).putExtra("groupId", room.roomId);
        GroupListActivity page = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
        RecyclerView list = page.getRecyclerView();
        // Child count counts laid-out rows; the adapter's item count, checked next, is the total
        // the list was given.
        AppDriver.await(() -> list.getChildCount() >= 2);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name_group_list_item)).getText().toString());
        // The label is compared with the app's own string resource, so the check follows the
        // resource text rather than a fixed word.
        assertEquals(page.getString(R.string.lib_message_group_host),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_type_group_list_item_lib_message)).getText().toString());
    }
}
