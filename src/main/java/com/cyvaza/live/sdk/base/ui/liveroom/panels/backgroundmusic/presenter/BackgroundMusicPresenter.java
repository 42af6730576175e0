/*
 * Adapts the parent panel's music list request for a caller that wants MusicBeans.
 * loadMusicList(callback) installs a MusicListCallback on the panel and then starts the inherited
 * request. The installed listener turns each BackgroundMusic into a MusicBean that carries its
 * name, url and id.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.presenter;

import android.content.Context;

import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.bean.MusicBean;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.callback.BackgroundMusicCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.callback.MusicListCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the room's background music list (BackgroundMusicPanel's request) for a page that takes it
 * as MusicBeans through a BackgroundMusicCallback (the seven-person fun room).
 */
public class BackgroundMusicPresenter extends BackgroundMusicPanel {

    public BackgroundMusicPresenter(Context context) {
        super(context);
    }

    public void loadMusicList(final BackgroundMusicCallback callback) {
        // The panel keeps a single listener and reads it only when the answer arrives, so a second
        // call replaces the first caller's listener, even for a request still running.
        setCallback(new MusicListCallback() {
            @Override
            public void onMusicListLoaded(List<BackgroundMusic> musicList) {
                List<MusicBean> tracks = new ArrayList<>();
                for (BackgroundMusic m : musicList) {
                    MusicBean bean = new MusicBean(m.getName(), m.getUrl());
                    bean.setId(m.getId());
                    tracks.add(bean);
                }
                if (callback != null) callback.onMusicListLoaded(tracks);
            }

            @Override
            public void onMusicListEmpty() {
                // An empty list reaches the caller as a successful load of no tracks, not as a
                // failure.
                if (callback != null) callback.onMusicListLoaded(new ArrayList<MusicBean>());
            }

            @Override
            public void onMusicError(String error) {
                if (callback != null) callback.onMusicLoadFailed(error);
            }
        });
        // This runs after setCallback so that the answer finds the listener just installed.
        loadMusicList();
    }
}
