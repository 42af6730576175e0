package com.obnovan.libs.template.bean;

import com.obnovan.libs.template.model.ImageCardItem;

/**
 * The HN SDK list's item_card_03 card: a room with its pusher's introduction, the link-mic row and
 * the room's mode (private or friend-making).
 */
public class CFSLiveItemCard03Entity extends ImageCardItem {

    public CFSLiveItemCard03Entity() {
        super("item_card_03");
    }
}
