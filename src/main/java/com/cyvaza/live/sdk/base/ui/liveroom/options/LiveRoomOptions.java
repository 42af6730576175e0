package com.cyvaza.live.sdk.base.ui.liveroom.options;

import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;
import com.cyvaza.live.sdk.media.controller.MediaController;

import org.json.JSONObject;

/**
 * A room's opening parameters as the CS single room builds them (createRoomOptions): the
 * parameters (LiveRoomParams), with the SDK's live settings and the media controller the room's
 * picture goes through.
 */
public class LiveRoomOptions extends LiveRoomParams {

    // The page's controller (not kept when the parameters are passed on).
    private transient MediaController mediaController;

    /** The SDK's live settings (LiveSdk.getLiveSettings()), kept as the room's SDK parameters. */
    public LiveRoomOptions setLiveSettings(JSONObject liveSettings) {
        setSdkParams(liveSettings);
        return this;
    }

    public JSONObject getLiveSettings() {
        return getSdkParams();
    }

    public LiveRoomOptions setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
        return this;
    }

    public MediaController getMediaController() {
        return mediaController;
    }
}
