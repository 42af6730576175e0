package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.lover;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftListAdapterBase;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftType;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.HNLiveUILoverCertGiftPanel;

/**
 * The page of the couple-certification gift panel: the room's gifts (GiftManager's list), to be
 * sent to the user asked for the certification (setUser). certGiftPanel is the panel that shows
 * the page, when it was opened from one.
 */
public class LoverGiftItem extends GiftListAdapterBase {

    private final HNLiveUILoverCertGiftPanel certGiftPanel;
    private LiveUser user;

    public LoverGiftItem(LiveRoomBaseFragment fragment) {
        this(fragment, null);
    }

    public LoverGiftItem(LiveRoomBaseFragment fragment, HNLiveUILoverCertGiftPanel certGiftPanel) {
        super(fragment, GiftType.GIFT);
        this.certGiftPanel = certGiftPanel;
    }

    @Override
    public CharSequence getTitle() {
        return "情侣认证";
    }

    /** The user the certification gift goes to. */
    public void setUser(LiveUser user) {
        this.user = user;
    }

    public LiveUser getUser() {
        return user;
    }

    public HNLiveUILoverCertGiftPanel getCertGiftPanel() {
        return certGiftPanel;
    }

    /** The gift list changed: the grids are rebuilt. */
    public void onDataChanged() {
        onDataSetChanged();
    }
}
