/*
 * Room-data holder on top of BaseRoomDataHolder, built with the room's presenter in
 * GiftContext.init next to GiftSender and initialised right after it. It overrides the holder's
 * hooks for loading data, binding a gift to a room callback and reacting to updated room users.
 */
package app.live.gift.sender;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.live.presenter.RoomPanelPresenter;
import app.live.callback.LiveRoomCallback;
import app.live.callback.LiveRoomPanel;
import app.live.panel.gift.model.GiftProp;
import app.live.panel.gift.model.GiftTab;
import live.gift.bag.BaseRoomDataHolder;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedDeque;

public class BaseGiftSender extends BaseRoomDataHolder {

    private ConcurrentLinkedDeque<GiftTab> pendingGifts = new ConcurrentLinkedDeque<>();

    private int sendCount;

    public BaseGiftSender(RoomPanelPresenter presenter) {
        super(presenter);
    }

    /**
     * Forwards to loadData, so both calls follow the same path.
     */
    @Override
    public void getPoolSize() {
        loadData();
    }

    private void clearState(){

    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindData(GiftProp gift, LiveRoomCallback emi) {

    }

    @Override
    public void onRoomUsersUpdated(GiftProp gift, String roomId, ArrayList<LiveUser> users, boolean isContinue, int num, int sendId,
                                   int index, LiveRoomPanel emi, boolean joinArrive) {

    }
}
