package com.obnovan.libs.template.bean;

import com.obnovan.libs.template.model.TextCardItem;

/**
 * The HN SDK list's item_card_02 card (also each card of a gallery strip): a room, its pusher and
 * the users linked on the mic.
 */
public class CFSLiveItemCard02Entity extends TextCardItem {

    public CFSLiveItemCard02Entity() {
        super("item_card_02");
    }
}
