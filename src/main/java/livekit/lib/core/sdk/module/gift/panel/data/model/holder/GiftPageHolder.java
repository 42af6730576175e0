package livekit.lib.core.sdk.module.gift.panel.data.model.holder;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;

import app.live.room.gift.holder.GiftAreaHolder;

/**
 * One tab of the call room's gift panel (its gifts in pages): the FS gift area holder under the
 * name the call room's panel uses.
 */
public class GiftPageHolder extends GiftAreaHolder {

    public GiftPageHolder(MageFragment fragment, GiftType type) {
        super(fragment, type);
    }

    @Override
    public void onItemsChanged() {
        refreshGiftList();
    }
}
