/*
 * Static helpers that fade a view between shown and hidden, each cancelling the view's running
 * animation first so a fade-in and a fade-out never run at once.
 */
package lib.live.common.base.ui.widget.speeddial.anim.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades a speed-dial overlay in (show) and out (hide, ending GONE), over the system's long
 * animation time.
 */
public final class OverlayAnimator {

    private OverlayAnimator() {
    }

    private static long duration(View view) {
        return view.getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    public static void show(final View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // The view's animator is shared between calls, so the end listener hide set is cleared
        // here; otherwise this fade-in would end by hiding the view.
        view.animate().alpha(1f).setDuration(duration(view)).setListener(null).start();
    }

    public static void hide(final View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration(view)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only once the fade ends, then alpha goes back to 1 so a later plain
                // VISIBLE shows the view opaque.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }
}
