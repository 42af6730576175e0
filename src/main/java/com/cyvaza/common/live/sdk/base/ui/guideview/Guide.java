/*
 * Lays a dimmed overlay over an activity's whole window, with one target view's area left clear
 * and each added component's view placed next to that area, and takes it away on a tap. show reads
 * the target, components and listener from the GuideBuilder, builds the layer and adds it to the
 * window's decor view. The layer field is non-null exactly while the guide is shown, which keeps
 * show and dismiss paired. The Mask reads alpha and graphStyle from the builder on every draw.
 */
package com.cyvaza.common.live.sdk.base.ui.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.live.room.guide.TabItemFactory;

/**
 * A guide made by GuideBuilder: show(activity) lays it over the activity's window; a tap anywhere takes it away.
 */
public class Guide {

    private final GuideBuilder config;
    private FrameLayout layer;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** Shows the guide over the activity; nothing when there is no target or the page is gone. */
    public void show(Activity activity) {
        // The layer check makes a second show while the guide is up do nothing.
        if (config.target == null || activity == null || activity.isFinishing() || layer != null) {
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] at = new int[2];
        int[] rootAt = new int[2];
        config.target.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // The target's window position minus the root's gives the hole in the root's coordinates:
        // target at (100, 300), root at (0, 0), size 80x40 gives Rect(100, 300, 180, 340).
        final Rect hole = new Rect(at[0] - rootAt[0], at[1] - rootAt[1],
                at[0] - rootAt[0] + config.target.getWidth(), at[1] - rootAt[1] + config.target.getHeight());

        layer = new FrameLayout(activity);
        layer.addView(new Mask(activity, hole), new FrameLayout.LayoutParams(-1, -1));
        float density = activity.getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (TabItemFactory component : config.components) {
            View view = component.createView(inflater);
            // The component is measured here, before layout, because placing it left of or above
            // the hole needs its own width or height.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int x = hole.left;
            int y = hole.top;
            // 1 left of the target, 2 above it, 3 right of it, else below it
            switch (component.getType()) {
                // Hole left 100 and view width 60 give x = 40, so the view's right edge meets the
                // hole; y stays at the hole's top.
                case 1: x = hole.left - view.getMeasuredWidth(); break;
                case 2: y = hole.top - view.getMeasuredHeight(); break;
                case 3: x = hole.right; break;
                default: y = hole.bottom; break;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            // Offsets are in dp: offsetX 10 at density 3 adds 30 px to the margin.
            params.leftMargin = x + Math.round(component.getOffsetX() * density);
            params.topMargin = y + Math.round(component.getOffsetY() * density);
            layer.addView(view, params);
        }
        // A layer with a click listener is clickable, so it takes the taps meant for the page
        // below until it is dismissed.
        layer.setOnClickListener(v -> dismiss());
        // Added last to the decor view with MATCH_PARENT, the layer draws above everything else in
        // the window.
        root.addView(layer, new ViewGroup.LayoutParams(-1, -1));
        if (config.listener != null) config.listener.onShown();
    }

    public void dismiss() {
        if (layer == null) return;
        ((ViewGroup) layer.getParent()).removeView(layer);
        // Clearing the field lets show build a new layer next time.
        layer = null;
        if (config.listener != null) config.listener.onDismiss();
    }

    /** The dimmed layer, with the target's shape left clear. */
    private class Mask extends View {
        private final Rect hole;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, Rect hole) {
            super(context);
            this.hole = hole;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Drawing in a software layer makes CLEAR leave transparent pixels in this view's own
            // bitmap, so the page shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(config.alpha, 0, 0, 0));
            if (config.graphStyle == 1) {
                // The radius is half the larger side, so a 80x40 hole gets radius 40 and the
                // circle reaches past its short sides.
                canvas.drawCircle(hole.exactCenterX(), hole.exactCenterY(),
                        Math.max(hole.width(), hole.height()) / 2f, clear);
            } else {
                canvas.drawRect(hole, clear);
            }
        }
    }
}
