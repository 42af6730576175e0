package com.cyvaza.live.sdk.hn.ui.dialog.view;

import com.cyvaza.live.protocol.model.LiveUser;

/** The user card as its presenter sees it: the user loaded, and an action of the card menu. */
public interface LoversFunctionView {

    void bindUser(LiveUser user);

    void onCardAction(String type, String isVisitor);
}
