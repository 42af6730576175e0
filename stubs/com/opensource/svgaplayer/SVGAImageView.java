// Stand-in for the SVGA player's view (com.opensource.svgaplayer.SVGAImageView): an ImageView. The stand-in
// animations have no frames, so a started animation finishes at once: the callback's onFinished() comes on the next
// main-thread turn, after the loops set.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * The loop count is stored but never read in this stub, while the SVGA player repeats the
     * animation that many times, with 0 meaning without end.
     */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        animating = true;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!animating) return;
                animating = false;
                if (clearsAfterStop) setImageDrawable(null);
                if (callback != null) callback.onFinished();
            }
        });
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) setImageDrawable(null);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }
}
