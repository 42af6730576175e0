package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.view;

import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;

import java.util.List;

/**
 * The page that shows the anchor's background music (BackgroundMusicPanel hands it the list of
 * tracks, or a message when the list can't be had).
 */
public interface BackgroundMusicView {

    void setMusicList(List<BackgroundMusic> musicList);

    void onChatMessage(String message);
}
