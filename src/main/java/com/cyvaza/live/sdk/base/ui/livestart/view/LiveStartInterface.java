package com.cyvaza.live.sdk.base.ui.livestart.view;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.sdk.beans.StartLiveInfo;

/**
 * The start-live page as LiveStartPresenter sees it: the page itself, and the outcome of creating
 * the live (the room to push to, or why there is none).
 */
public interface LiveStartInterface {

    MageActivity asMageActivity();

    /** Keeps what the server gave for the new live (room, push URL, room type). */
    void setStartLiveInfo(StartLiveInfo info);

    /** The live was created: keeps its info; the page then goes on to the room. */
    default void onStartLiveSuccess(StartLiveInfo info) {
        setStartLiveInfo(info);
    }

    /** The server refused to create the live (message tells why). */
    default void onCreateLiveFail(String message) {
    }

    /** The request to create the live failed (network, bad answer). */
    default void onCreateLiveError(String message) {
    }
}
