package com.cyvaza.live.sdk.base.ui.liveredpacket.presenter;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveredpacket.bean.PacketSnapshot;
import com.cyvaza.live.sdk.base.ui.liveredpacket.cache.RedPacketDetailsPresenter;
import com.cyvaza.live.sdk.base.ui.liveredpacket.listener.RedPacketUpdateListener;
import com.cyvaza.live.sdk.base.ui.liveredpacket.model.PacketDetailsData;

import org.json.JSONObject;

/**
 * The red packet's requests on LIVE-API: grab a share when the countdown is over (hylive/redpacket/grab:
 * packetId, liveId) and the claim details a page at a time (hylive/redpacket/details: packetId, liveId, page,
 * pageSize). The answers go to the listener (the red packet dialog).
 */
public class RedPacketTimingPresenter {

    public static final String PATH_GRAB = "hylive/redpacket/grab";
    public static final String PATH_DETAILS = "hylive/redpacket/details";
    public static final int PAGE_SIZE = 20;

    private final RedPacketUpdateListener listener;

    public RedPacketTimingPresenter(RedPacketUpdateListener listener) {
        this.listener = listener;
    }

    /** Grabs a share of the packet; the result shows as layout 1 (too slow) or 2 (got it). */
    public void grab(Object owner, String packetId, String liveId) {
        HttpRequest.create(PATH_GRAB).setRequestDesc("抢红包").bind(owner)
                .addParam("packetId", packetId)
                .addParam("liveId", liveId == null ? "" : liveId)
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        PacketSnapshot snapshot = PacketSnapshot.fromJson(data);
                        String title = data.optString("title", "");
                        listener.bindLayout1Packet(snapshot, title);
                        if (snapshot.getGrabStatus() == 1) {
                            listener.onGrabSuccess(title);
                        } else {
                            listener.onGrabFailed(title);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        listener.onGrabFailed(errorInfo);
                    }

                    @Override
                    public void onLogicError(int errorCode, String errorInfo) {
                        super.onLogicError(errorCode, errorInfo);
                        listener.onGrabFailed(errorInfo);
                    }
                });
    }

    /**
     * Loads the page of claim details the details cache points at (page 1 after a refresh); the cache learns
     * whether more pages follow.
     */
    public void requestDetails(Object owner, String packetId, String liveId, boolean refresh) {
        final RedPacketDetailsPresenter details = RedPacketDetailsPresenter.getInstance();
        int page = refresh || details.getPage() < 1 ? 1 : details.getPage();
        HttpRequest.create(PATH_DETAILS).setRequestDesc("红包领取详情").bind(owner)
                .addParam("packetId", packetId)
                .addParam("liveId", liveId == null ? "" : liveId)
                .addParam("page", page)
                .addParam("pageSize", PAGE_SIZE)
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        details.setHasMore(data.optBoolean("hasMore", false));
                        listener.bindLayout3Packet(PacketDetailsData.fromJson(data));
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        listener.showError(errorInfo);
                    }

                    @Override
                    public void onLogicError(int errorCode, String errorInfo) {
                        listener.showError(errorInfo);
                    }
                });
    }
}
