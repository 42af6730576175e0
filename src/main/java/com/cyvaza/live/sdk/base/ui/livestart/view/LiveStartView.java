package com.cyvaza.live.sdk.base.ui.livestart.view;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.sdk.base.ui.livestart.model.StatisticalCache;
import com.cyvaza.live.sdk.beans.StartLiveInfo;

/**
 * The create-room page (LiveCreateRoomActivity) as LiveStartPresenter sees it: a loading state,
 * and the outcome of creating the live under the page's names (onLiveStartSuccess with the started
 * room, onLiveStartFailed with the reason).
 */
public interface LiveStartView extends LiveStartInterface {

    void showLoading();

    void hideLoading();

    void onLiveStartSuccess(StatisticalCache startedRoomInfo);

    void onLiveStartFailed(String error);

    @Override
    default MageActivity asMageActivity() {
        return this instanceof MageActivity ? (MageActivity) this : null;
    }

    @Override
    default void setStartLiveInfo(StartLiveInfo info) {
        onLiveStartSuccess(StatisticalCache.from(info));
    }

    @Override
    default void onCreateLiveFail(String message) {
        onLiveStartFailed(message);
    }

    @Override
    default void onCreateLiveError(String message) {
        onLiveStartFailed(message);
    }
}
