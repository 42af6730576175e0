package com.cyvaza.live.sdk.hn.ui.dialog.contract;

import com.cyvaza.live.protocol.model.LiveUser;

/** The couple-function dialog as its presenter sees it: the other user, and the help pictures. */
public interface LoversFunctionView {

    void updateUser(LiveUser other);

    void setInstructionImages(String diamondInstructionsUrl, String normalInstructionsUrl);
}
