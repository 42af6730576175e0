/*
 * Abstract base for room data loaders: it keeps a GiftProp with a cached copy, a loading flag and
 * a page counter, and extends DataSetObservable. init and decreasePoolSize both load
 * unconditionally. reset clears the stored objects and then loads again, and refresh only notifies
 * observers. Subclasses supply loadData, bindData and onRoomUsersUpdated, and can override the
 * empty onNotice and onGiftListUpdated.
 */
package live.gift.bag;

import android.database.DataSetObservable;

import com.cyvaza.common.live.im.model.JYIMChatRoom;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

import app.live.callback.LiveRoomCallback;
import app.live.callback.LiveRoomPanel;
import app.live.panel.gift.model.GiftProp;
import app.live.presenter.RoomPanelPresenter;
import app.live.room.presenter.LiveEventHandler;
import live.callback.ResultListener;
import live.model.ModelInfo;
import live.room.state.LiveRoomManager;
import live.ui.LiveUiSdk;

public abstract class BaseRoomDataHolder extends DataSetObservable implements LiveEventHandler {
    public static final String tag = BaseRoomDataHolder.class.getName();

    public GiftProp roomManager;
    public GiftProp cachedRoomManager;
    public boolean loading = false;
    /**
     * onDestroy does not touch this, so a reset keeps the page count from earlier loads.
     */
    public int pageCount = 1;
    public RoomPanelPresenter host;

    public BaseRoomDataHolder(RoomPanelPresenter host) {
        this.host = host;
    }

    public void clearCache() {
        cachedRoomManager = null;
    }

    public GiftProp getCachedRoomManager() {
        return cachedRoomManager;
    }

    public void sendMessage(String message) {
        final JYIMChatRoom room = new JYIMChatRoom();
        // Uses the user state's title as the room id, so that state must be set in LiveRoomManager
        // before calling; both result callbacks are empty.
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
    public void init() {
        // Always loads, with no check for deferred loading.
        loadData();
    }

    @Override
    public void decreasePoolSize() {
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
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }

    /**
     * errCode is not read; any call simply notifies observers.
     */
    public void refresh(int errCode) {
        notifyChanged();
    }

    public abstract void loadData();

    public abstract void bindData(GiftProp giftProp, LiveRoomCallback callback);

    public abstract void onRoomUsersUpdated(GiftProp giftProp, String msg, ArrayList<LiveUser> users, boolean flag, int page, int total, int count, LiveRoomPanel liveRoomPanel, boolean refresh);

    public void onNotice(String type, String msg, boolean flag, LiveRoomPanel liveRoomPanel) {
    }

    public void onGiftListUpdated(GiftProp giftProp, String msg, int index, ArrayList<LiveUser> users, boolean flag, int page, int total, int count, LiveRoomPanel liveRoomPanel, boolean refresh) {
    }

}
