/*
 * Plays a one-shot SVGA animation, fetched from a URL, inside a given container and keeps the view
 * hidden when nothing is playing. The constructor builds the view and sets a finish callback.
 * playUrl then shows the view, decodes the URL in the background and starts playback from the
 * parse callback. Both paths use the single svgaView field: finishing hides the view, so the next
 * playUrl has to make it visible again.
 */
package app.webview.ui;

import android.view.View;
import android.widget.FrameLayout;

import syvelio.framework.activity.MageActivity;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.util.StringUtils;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaOverlay {

    private SVGAImageView svgaView;

    public SvgaOverlay(MageActivity host, FrameLayout svgaContainer) {
        super();
        initView(host, svgaContainer);
    }

    private void initView(MageActivity host, FrameLayout svgaContainer) {
        // With no container the view is never created, so svgaView stays null and every later
        // playUrl returns at once.
        if (svgaContainer == null)
            return;
        svgaView = new SVGAImageView(host);
        svgaView.setBackgroundResource(2131099693);
        svgaContainer.addView(svgaView);
        // The view starts hidden and becomes visible only when playUrl has a URL to play.
        svgaView.setVisibility(View.GONE);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Hide the view once the animation has finished
                if (svgaView != null) {
                    svgaView.clearAnimation();
                    svgaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

        });
        // With one loop, onFinished runs after a single pass and hides the view. clearsAfterStop
        // keeps the last frame from staying on screen.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        if (svgaView.getAnimation() != null)
            svgaView.getAnimation().cancel();
    }

    public void playUrl(String urlSrc) {
        if (svgaView == null)
            return;
        // A call made while an animation runs is dropped, not queued, so when requests overlap
        // only the first one plays.
        if (svgaView.isAnimating())
            return;
        if (StringUtils.isEmptyOrNull(urlSrc))
            return;
        if (svgaView.getVisibility() != View.VISIBLE)
            svgaView.setVisibility(View.VISIBLE);
        // A malformed string makes new URL throw. The catch below logs it and nothing is played.
        try {
            SVGAParser parser = new SVGAParser(svgaView.getContext());
            parser.decodeFromURL(new URL(urlSrc), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity entity) {
                    // Parsing completes later, so the view is checked again here. The drawable is
                    // set before startAnimation() is called.
                    if (svgaView != null) {
                        SVGADrawable drawable = new SVGADrawable(entity);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
