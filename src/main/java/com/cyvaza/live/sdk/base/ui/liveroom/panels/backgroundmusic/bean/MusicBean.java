package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.bean;

import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;

/**
 * A background music track as the room's music list loads it (the same as BackgroundMusic).
 */
public class MusicBean extends BackgroundMusic {

    public MusicBean() {
    }

    public MusicBean(String name, String url) {
        super(name, url);
    }
}
