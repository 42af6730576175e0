package com.cyvaza.live.sdk.base.ui.liveredpacket.listener;

import com.cyvaza.live.sdk.base.ui.liveredpacket.bean.PacketSnapshot;
import com.cyvaza.live.sdk.base.ui.liveredpacket.model.PacketDetailsData;

/**
 * What the red packet requests (RedPacketTimingPresenter) report to the page that shows the packet: a grab's
 * result (bindLayout1Packet, then onGrabSuccess / onGrabFailed with its title), a page of the claim details
 * (bindLayout3Packet) or a failed details request (showError).
 */
public interface RedPacketUpdateListener {

    void onGrabSuccess(String title);

    void onGrabFailed(String title);

    void bindLayout1Packet(PacketSnapshot info, String title);

    void bindLayout3Packet(PacketDetailsData info);

    void showError(String errorTitle);
}
