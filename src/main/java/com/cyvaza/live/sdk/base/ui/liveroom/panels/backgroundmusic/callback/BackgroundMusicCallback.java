package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.callback;

import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.bean.MusicBean;

import java.util.List;

/**
 * Hears BackgroundMusicPresenter's loading of the app's music list: the tracks (an empty list when
 * there are none), or why the list could not be had.
 */
public interface BackgroundMusicCallback {

    void onMusicListLoaded(List<MusicBean> appLocalMusicList);

    void onMusicLoadFailed(String reason);
}
