/*
 * Abstract base for loaders that keep a GiftProp and a cached copy, a loading flag and a page
 * counter, and notify DataSetObservable observers. Subclasses supply loadData and onUsersUpdated.
 * getPoolSize and decreasePoolSize always load, while init loads only when the user manager does
 * not defer loading. reset runs onDestroy then init, so the stored objects are dropped and
 * pageCount returns to 1 before any reload.
 */
package live.gift.bag;

import android.database.DataSetObservable;
import android.util.Log;

import com.cyvaza.common.live.im.model.JYIMChatRoom;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

import app.live.callback.LiveRoomPanel;
import app.live.panel.gift.model.GiftProp;
import app.live.presenter.RoomPanelPresenter;
import app.live.room.presenter.LiveEventHandler;
import live.callback.ResultListener;
import live.model.ModelInfo;
import live.room.state.LiveRoomManager;
import live.ui.LiveUiSdk;

public abstract class BaseChatHolder extends DataSetObservable implements LiveEventHandler {
    public GiftProp roomManager;
    public GiftProp cachedRoomManager;
    public boolean loading = false;
    /**
     * Starts at 1, and onDestroy sets it back to 1.
     */
    public int pageCount = 1;
    public RoomPanelPresenter host;

    public BaseChatHolder(RoomPanelPresenter host) {
        this.host = host;
    }

    public void clearCache() {
        cachedRoomManager = null;
    }

    public GiftProp getCachedRoomManager() {
        return cachedRoomManager;
    }

    /**
     * Sends to the room whose id is the user state's title, so LiveRoomManager must have a user
     * state set before this is called. Both result callbacks are empty, so the caller learns
     * nothing about a failure.
     */
    public void sendMessage(String message) {
        final JYIMChatRoom room = new JYIMChatRoom();
        room.roomId = LiveRoomManager.getInstance().getUserState().getTitle();

        ModelInfo info = new ModelInfo();
        info.value = message;

        LiveUiSdk.getInstance().getIMManager().getImClient().sendMessage2(room, info, new ResultListener() {
            @Override
            public void onError(int errCode, String message2) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void getPoolSize() {
        loadData();
    }

    @Override
    public void init() {
        Log.d("zlw", "init");
        // With deferred loading, init loads nothing, and data arrives only through getPoolSize or
        // decreasePoolSize.
        if (!LiveUiSdk.getInstance().getUserManager().isLoadDeferred()) {
            loadData();
        }
    }

    @Override
    public void decreasePoolSize() {
        Log.d("zlw", "enterRoom");
        loadData();
    }

    @Override
    public void reset() {
        onDestroy();
        init();
    }

    @Override
    public void onDestroy() {
        if (roomManager != null) {
            this.roomManager = null;
        }
        if (cachedRoomManager != null) {
            this.cachedRoomManager = null;
        }
        pageCount = 1;
    }

    public abstract void loadData();

    public abstract void onUsersUpdated(GiftProp roomManager, String status, ArrayList<LiveUser> users,
                                 boolean hasMore, int pageNo, int pageSize, LiveRoomPanel panel, boolean list);

    /**
     * Empty by default, so subclasses override it only when they need it.
     */
    public void onGiftReceived(GiftProp roomManager, String status, int itemAdapter, ArrayList<LiveUser> users,
                               boolean hasMore, int pageNo, int pageSize, LiveRoomPanel panel, boolean list) {
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }
}
