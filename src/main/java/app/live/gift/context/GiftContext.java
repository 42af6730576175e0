/*
 * Holds the owner, viewer and room id of a live room together with the gift sender, base sender
 * and balance built for it. GiftSender keeps a reference to this context and reads its fragment,
 * owner user and balance each time it sends, so values set here are seen by every send made
 * afterwards.
 */
package app.live.gift.context;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.live.presenter.RoomPanelPresenter;
import app.live.gift.sender.BaseGiftSender;
import app.live.gift.sender.GiftBalance;
import app.live.gift.sender.GiftSender;

/**
 * 用于 存储 用户点击 礼物 后
 */
public class GiftContext {

    private LiveUser ownerUser;

    private LiveUser viewerUser;

    private String roomId;

    private GiftSender sender;

    private MageFragment fragment;

    private GiftBalance balance;

    private BaseGiftSender baseSender;


    public BaseGiftSender getBaseSender() {
        return baseSender;
    }

    public GiftBalance getBalance(){
        return balance;
    }

    public LiveUser getOwnerUser() {
        return ownerUser;
    }

    public GiftSender getSender() {
        return sender;
    }

    public MageFragment getFragment() {
        return fragment;
    }

    public LiveUser getViewerUser() {
        return viewerUser;
    }

    public String getRoomId() {
        return roomId;
    }



    /**
     * The fragment is stored first, then the three helpers are built, the balance is refreshed and
     * both senders are initialised, in that order. Calling this again replaces all three helpers
     * with new instances.
     */
    public void init(MageFragment fragment, RoomPanelPresenter roomPanelPresenter){
        this.fragment = fragment;
        this.balance = new GiftBalance(fragment);
        this.sender = new GiftSender(this,roomPanelPresenter);
        this.baseSender = new BaseGiftSender(roomPanelPresenter);
        balance.refresh();
        sender.init();
        baseSender.init();

    }

    /** Ties the context to the page and room (init). */
    public void attach(MageFragment fragment, RoomPanelPresenter roomPanelPresenter){
        init(fragment, roomPanelPresenter);
    }

    /**
     * After this, GiftSender's sends and list loads return early because they find no fragment.
     * The GiftBalance built in init keeps its own fragment reference and is not affected.
     */
    public void clearFragment(){
        this.fragment = null;
    }

    public void setOwnerUser(LiveUser ownerUser){
        this.ownerUser = ownerUser;
    }

    public void setViewerUser(LiveUser user){
        this.viewerUser = user;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

}
