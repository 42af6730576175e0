/*
 * Gives the panel a single gift page: the pages list filled by the base constructor is cleared,
 * then one GIFT GiftPageHolder is added for the given fragment.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.gift.adapter;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelAdapter;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;

import livekit.lib.core.sdk.module.gift.panel.data.model.holder.GiftPageHolder;

public class FSGiftPanelGiftAdapter extends LibGiftPanelAdapter {

    public FSGiftPanelGiftAdapter(MageFragment fragment) {
        super();

        pages.clear();
        pages.add(new GiftPageHolder(fragment, GiftType.GIFT));
    }

}
