package com.cyvaza.live.sdk.hn.ui.hnlivestart.view;

import com.cyvaza.live.sdk.beans.StartLiveInfo;

/**
 * The HN start-live page as its presenter and dialogs see it: the kind of live chosen in the
 * start dialog (capture: camera or screen, camera settings, CDN settings, stream / room type),
 * and the result of creating the live.
 */
public interface HNLiveStartView {

    void onLiveParams(int cameraOrScreenFlag, int cameraParams, int cdnParams, int streamParams);

    void onStartLiveSuccess(StartLiveInfo startLiveInfo);

    /** The server refused to create the live (message tells why). */
    void onCreateLiveFail(String message);

    /** The request to create the live failed. */
    void onCreateLiveError(String message);
}
