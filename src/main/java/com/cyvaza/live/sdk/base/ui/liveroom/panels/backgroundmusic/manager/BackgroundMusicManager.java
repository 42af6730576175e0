package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.manager;

import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The anchor's background music list (one per process), and which track is selected in the music
 * dialog (selectedIndex, -1 for none).
 */
public class BackgroundMusicManager {

    /** Position of the selected track, -1 when none is selected. */
    public static int selectedIndex = -1;

    private static final BackgroundMusicManager INSTANCE = new BackgroundMusicManager();

    private final List<BackgroundMusic> musics = new ArrayList<>();

    private BackgroundMusicManager() {
    }

    public static BackgroundMusicManager getInstance() {
        return INSTANCE;
    }

    /** Empties the list and clears the selection. */
    public synchronized void clear() {
        musics.clear();
        selectedIndex = -1;
    }

    public synchronized void addAll(Collection<? extends BackgroundMusic> list) {
        if (list != null) {
            for (BackgroundMusic m : list) {
                if (m != null) {
                    musics.add(m);
                }
            }
        }
    }

    public void addMusicList(Collection<? extends BackgroundMusic> list) {
        addAll(list);
    }

    /** Replaces the list. */
    public synchronized void setMusicList(Collection<? extends BackgroundMusic> list) {
        clear();
        addAll(list);
    }

    public synchronized int getCount() {
        return musics.size();
    }

    /** The track at that position, null outside the list. */
    public synchronized BackgroundMusic getMusic(int position) {
        return position >= 0 && position < musics.size() ? musics.get(position) : null;
    }

    /** The selected track, or null. */
    public synchronized BackgroundMusic getSelectedMusic() {
        return getMusic(selectedIndex);
    }
}
