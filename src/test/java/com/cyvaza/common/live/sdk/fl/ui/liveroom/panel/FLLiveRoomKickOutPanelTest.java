/*
 * Checks that the kick panel, once shown for a viewer in a room, fetches its prompt from the
 * server and shows it with the viewer's nickname. The viewer is put in the room's viewer list
 * first, and the anchor's tokens are kept so the request is made as the anchor. The test polls
 * until the prompt is non-empty, then compares the whole text.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.panel;

import android.widget.TextView;

import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.live.flowers.FsDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * Job "kick a viewer": the anchor taps kick on a viewer's card; the kick panel asks the server
 * (live/room/shot_off_user_msg) and shows its prompt naming the viewer before the kick is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class FLLiveRoomKickOutPanelTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void promptNamesTheViewer() throws Exception {
        Store store = FsDriver.start();
        FsDriver.flowersTokenSetUp();
        Store.User anchor = store.accountFor("13800000041");
        Store.User viewer = store.accountFor("13800000042");
        viewer.profile.put("nickname", "Lily");
        Store.Room room = store.openRoom(anchor, "Evening", 1);
        // The viewer must be in the room on the server for the prompt request to refer to him.
        room.viewers.add(viewer.uid);
        FsDriver.keepTokens(anchor);

        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        FLLiveRoomKickOutPanel panel = new FLLiveRoomKickOutPanel(host, viewer.uid, room.roomId);
        panel.show();
        TextView result = panel.findViewById(R.id.tv_liv_sdk_kick_out_result);
        // The prompt stays empty until the server reply arrives; waits up to 500 rounds.
        for (int i = 0; i < 500 && result.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("确定将Lily踢出直播间吗？踢出后24小时内不能再进入", result.getText().toString());
    }
}
