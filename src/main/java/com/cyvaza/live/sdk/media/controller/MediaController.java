package com.cyvaza.live.sdk.media.controller;

import com.cyvaza.live.sdk.media.MediaEngine;

/**
 * Drives a room's media engine for the page that shows it: the engine, and its work paused while
 * the page is in the background (pause) and taken up again when it shows (resume).
 */
public abstract class MediaController {

    private boolean paused;

    /** The engine this controller drives. */
    public abstract MediaEngine getEngine();

    public void resume() {
        paused = false;
        onResume();
    }

    public void pause() {
        paused = true;
        onPause();
    }

    public boolean isPaused() {
        return paused;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }
}
