package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.callback;

import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;

import java.util.List;

/**
 * Hears BackgroundMusicPanel's loading of the music list: the tracks, an empty list, or why the
 * list could not be had.
 */
public interface MusicListCallback {

    void onMusicListLoaded(List<BackgroundMusic> musicList);

    void onMusicListEmpty();

    void onMusicError(String error);
}
