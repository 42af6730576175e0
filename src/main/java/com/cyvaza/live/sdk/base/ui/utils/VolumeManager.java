package com.cyvaza.live.sdk.base.ui.utils;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The music volume as a percentage (0..100) of the device's music stream, for the anchor's
 * background music. Volume keys change it through handleKey; listeners hear of every change.
 */
public class VolumeManager {

    /** Hears of volume changes. */
    public interface VolumeListener {
        /** The volume was set through this manager. */
        void onVolumeChanged();

        /** The volume changed through the volume keys. */
        void onVolumeUpdated();
    }

    private static VolumeManager instance;

    private final AudioManager audioManager;
    private final List<VolumeListener> listeners = new ArrayList<>();

    private VolumeManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VolumeManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeManager(context);
        }
        return instance;
    }

    /** The volume, 0..100. */
    public int getVolume() {
        if (audioManager == null) {
            return 0;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0 : Math.round(cur * 100f / max);
    }

    /** Sets the volume, 0..100. */
    public void setVolume(int percent) {
        if (audioManager == null) {
            return;
        }
        int p = Math.max(0, Math.min(100, percent));
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(p * max / 100f), 0);
        for (VolumeListener l : new ArrayList<>(listeners)) {
            l.onVolumeChanged();
        }
    }

    /** A key press: the volume keys raise or lower the volume one step. */
    public boolean handleKey(int keyCode) {
        if (audioManager == null) {
            return false;
        }
        int direction;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            direction = AudioManager.ADJUST_RAISE;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            direction = AudioManager.ADJUST_LOWER;
        } else {
            return false;
        }
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
        for (VolumeListener l : new ArrayList<>(listeners)) {
            l.onVolumeUpdated();
        }
        return true;
    }

    public void addListener(VolumeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VolumeListener listener) {
        listeners.remove(listener);
    }
}
