package com.cyvaza.live.sdk.media.controller.impl.beauty;

import android.app.Activity;

import com.cyvaza.live.sdk.media.MediaEngine;
import com.cyvaza.live.sdk.media.controller.MediaController;

/**
 * A media controller with a beauty session: the engine is tied to the page's activity; its
 * renderer is ready while the page shows (resume) and let go while it is away (pause).
 */
public class BeautyMediaController extends MediaController {

    private final MediaEngine engine = new MediaEngine();

    public BeautyMediaController(Activity activity) {
        engine.bind(activity);
        if (activity != null) {
            engine.prepare(activity);
        }
    }

    @Override
    public MediaEngine getEngine() {
        return engine;
    }

    @Override
    protected void onResume() {
        engine.getRenderer().prepare();
    }

    @Override
    protected void onPause() {
        engine.getRenderer().release();
    }
}
