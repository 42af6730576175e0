// Stand-in for the SVGA player's callback (com.opensource.svgaplayer.SVGACallback): onFinished, onRepeat,
// onStep(frame, percentage), onPause. All do nothing unless overridden.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
