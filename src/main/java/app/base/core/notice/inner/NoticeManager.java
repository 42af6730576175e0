/*
 * Shows one notice banner at a time on top of a page and queues the rest. showNotice either parks
 * the request in the waiting deque, when a banner is already up, or builds a banner, adds it to
 * the top of a container and posts a timed dismiss on the main-thread handler. dismiss acts only
 * on the banner that is current, clears showing and replays the oldest waiting request through
 * showNotice. The showing field is the shared state that keeps banners from overlapping, and the
 * tap-close and timeout paths both go through dismiss.
 */
package app.base.core.notice.inner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;

import syvelio.app.base.notification.inner.ABNotice;

/**
 * Shows in-app notices as a banner over the top of a page, one at a time: each stays for its
 * display duration (3 s when it has none), a tap runs the page's click handler and closes it, and
 * notices that arrive meanwhile wait their turn.
 */
public class NoticeManager {

    /**
     * Used when a notice's own duration is 0 or negative: a duration of 0 gives 3000 ms, while
     * 5000 is kept as 5000 ms.
     */
    private static final int DEFAULT_DURATION_MS = 3000;

    /**
     * Bound to the main looper, so the delayed dismiss always runs on the UI thread, whichever
     * thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each entry holds activity, notice, content view id (boxed as Integer) and click listener, in
     * that order; dismiss unpacks them by index, so the order must not change.
     */
    private final ArrayDeque<Object[]> waiting = new ArrayDeque<>();
    /**
     * Holds a colour value, not a resource id, and only affects banners built after it is set.
     */
    private int colorId = Color.parseColor("#FF3863");
    private View showing;

    public void setColorId(int color) {
        this.colorId = color;
    }

    public int getColorId() {
        return colorId;
    }

    public boolean isShowing() {
        return showing != null;
    }

    /**
     * A null activity or notice, or a finishing activity, drops the request without queueing it.
     */
    public void showNotice(Activity activity, ABNotice notice, int contentViewId, View.OnClickListener clickListener) {
        if (activity == null || notice == null || activity.isFinishing()) {
            return;
        }
        if (showing != null) {
            waiting.add(new Object[]{activity, notice, contentViewId, clickListener});
            return;
        }
        ViewGroup parent = null;
        // A custom container is used only when it is a FrameLayout, because the banner is added
        // with FrameLayout parameters and TOP gravity; any other view with that id falls back to
        // the page's content root.
        if (contentViewId != 0) {
            View v = activity.findViewById(contentViewId);
            if (v instanceof FrameLayout) {
                parent = (ViewGroup) v;
            }
        }
        if (parent == null) {
            parent = activity.findViewById(android.R.id.content);
        }
        // With no container at all the notice is dropped, not queued.
        if (parent == null) {
            return;
        }
        final View banner = buildBanner(activity, notice, clickListener);
        final ViewGroup host = parent;
        host.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        showing = banner;
        int duration = notice.getDisplayDuration() > 0 ? notice.getDisplayDuration() : DEFAULT_DURATION_MS;
        // Each banner gets its own timeout. If a tap already closed it, the check in dismiss turns
        // this late call into a no-op instead of removing a newer banner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(host, banner);
            }
        }, duration);
    }

    private View buildBanner(Activity activity, ABNotice notice, final View.OnClickListener clickListener) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(colorId);
        // Empty title or content lines are left out, and a colour of 0 in the notice means white.
        if (!TextUtils.isEmpty(notice.getTitle())) {
            TextView title = new TextView(activity);
            title.setText(notice.getTitle());
            title.setTextColor(notice.getTitleColor() != 0 ? notice.getTitleColor() : Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            box.addView(title);
        }
        if (!TextUtils.isEmpty(notice.getContent())) {
            TextView content = new TextView(activity);
            content.setText(notice.getContent());
            content.setTextColor(notice.getContentColor() != 0 ? notice.getContentColor() : Color.WHITE);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            box.addView(content);
        }
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's handler runs before the banner is removed, and the banner is closed
                // even when no handler was given.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                if (v.getParent() instanceof ViewGroup) {
                    dismiss((ViewGroup) v.getParent(), v);
                }
            }
        });
        return box;
    }

    private void dismiss(ViewGroup host, View banner) {
        // Guards against a second dismissal, by timeout after a tap or by a tap after the timeout,
        // of a banner that is no longer current.
        if (showing != banner) {
            return;
        }
        host.removeView(banner);
        showing = null;
        // The next waiting notice is shown only after showing is cleared; otherwise showNotice
        // would queue it again.
        Object[] next = waiting.poll();
        if (next != null) {
            showNotice((Activity) next[0], (ABNotice) next[1], (Integer) next[2], (View.OnClickListener) next[3]);
        }
    }
}
