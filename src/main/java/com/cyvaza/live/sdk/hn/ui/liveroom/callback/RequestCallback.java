package com.cyvaza.live.sdk.hn.ui.liveroom.callback;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * Answer of a LIVE-API request whose caller only needs to know that the server accepted it:
 * onSuccess on a successful answer; refusals and failures are handled as ApiCallback does (a toast).
 */
public abstract class RequestCallback extends ApiCallback {

    @Override
    public void conversion(UploadRequest request, JSONObject data) {
        onSuccess();
    }

    /** The server accepted the request. */
    public abstract void onSuccess();
}
