/*
 * Collects every setting of an overlay panel and hands itself to the OverlayPanel constructor,
 * which reads the settings back through the getters below. The setters only store values. The
 * defaults give a bottom-aligned, cancelable panel on a transparent background with no list height
 * limit. The builder also derives the content's layout params and the default enter and exit
 * animations from the gravity, so setPosition decides both where the panel sits and which way it
 * moves.
 */
package app.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Sets up an {@link OverlayPanel}: its content and adapter, where it sits (gravity), its
 * animations, background and listeners. build() makes the panel; show() builds and shows it.
 */
public class OverlayBuilder {

    /**
     * Applied only to the default animations; a custom animation keeps its own duration.
     */
    private static final int ANIM_MS = 250;

    private final Context context;
    private PanelContent panelContent;
    private BaseAdapter adapter;
    private View headerView;
    private View footerView;
    private int gravity = Gravity.BOTTOM;
    private boolean cancelable = true;
    private boolean listTouchEnabled = false;
    /**
     * Zero means no explicit maximum was given.
     */
    private int maxHeight = 0;
    /**
     * Framework transparent colour resource, so by default the panel paints no background of its
     * own.
     */
    private int backgroundResource = android.R.color.transparent;
    /**
     * Both arrays are indexed left, top, right, bottom, and start as zeros.
     */
    private final int[] padding = new int[4];
    private final int[] margins = new int[4];
    private Animation enterAnimation;
    private Animation exitAnimation;
    private OnItemClickListener itemClickListener;
    private OnViewClickListener viewClickListener;
    private OnExitListener exitListener;
    private OnOutsideTouchListener dismissListener;
    private OnBackKeyListener backKeyListener;

    public OverlayBuilder(Context context) {
        this.context = context;
    }

    public OverlayBuilder setPanelContent(PanelContent content) {
        this.panelContent = content;
        return this;
    }

    public OverlayBuilder setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public OverlayBuilder setHeader(View header) {
        this.headerView = header;
        return this;
    }

    public OverlayBuilder setFooter(View footer) {
        this.footerView = footer;
        return this;
    }

    /** Where the panel sits: Gravity.BOTTOM (default), TOP or CENTER. */
    public OverlayBuilder setPosition(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public OverlayBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** A long list keeps the panel at most maxHeight pixels tall (0: two fifths of the screen). */
    public OverlayBuilder setExpanded(boolean expanded, int maxHeight) {
        this.listTouchEnabled = expanded;
        this.maxHeight = maxHeight;
        return this;
    }

    public OverlayBuilder setBackgroundResource(int resource) {
        this.backgroundResource = resource;
        return this;
    }

    public OverlayBuilder setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        return this;
    }

    public OverlayBuilder setMargin(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
        return this;
    }

    public OverlayBuilder setEnterAnimation(Animation animation) {
        this.enterAnimation = animation;
        return this;
    }

    public OverlayBuilder setExitAnimation(Animation animation) {
        this.exitAnimation = animation;
        return this;
    }

    public OverlayBuilder setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public OverlayBuilder setViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
        return this;
    }

    public OverlayBuilder setExitListener(OnExitListener listener) {
        this.exitListener = listener;
        return this;
    }

    public OverlayBuilder setDismissListener(OnOutsideTouchListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public OverlayBuilder setBackKeyListener(OnBackKeyListener listener) {
        this.backKeyListener = listener;
        return this;
    }

    /**
     * The default content is stored back into the builder, so a second build() hands the same
     * DefaultPanelContent instance to the next panel.
     */
    public OverlayPanel build() {
        if (panelContent == null) {
            panelContent = new DefaultPanelContent();
        }
        return new OverlayPanel(this);
    }

    /**
     * Shortcut for build() followed by show() on the new panel, returning the panel for later
     * calls.
     */
    public OverlayPanel show() {
        OverlayPanel panel = build();
        panel.show();
        return panel;
    }

    // ---- read by OverlayPanel ----

    public Context getContext() { return context; }
    public PanelContent getPanelContent() { return panelContent; }
    public BaseAdapter getAdapter() { return adapter; }
    public View getHeaderView() { return headerView; }
    public View getFooterView() { return footerView; }
    public boolean isCancelable() { return cancelable; }
    public boolean isListTouchEnabled() { return listTouchEnabled; }
    public int getMaxHeight() { return maxHeight; }
    public int getBackgroundResource() { return backgroundResource; }
    /**
     * Returns the builder's own array, not a copy, so writing into it changes what any later
     * reader sees.
     */
    public int[] getPadding() { return padding; }
    public int[] getMargins() { return margins; }
    public OnItemClickListener getItemClickListener() { return itemClickListener; }
    public OnViewClickListener getViewClickListener() { return viewClickListener; }
    public OnExitListener getExitListener() { return exitListener; }
    public OnOutsideTouchListener getDismissListener() { return dismissListener; }
    public OnBackKeyListener getBackKeyListener() { return backKeyListener; }

    public FrameLayout.LayoutParams getRootLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Full width, with height wrapping the content, placed inside the full-screen root by the
     * chosen gravity; for example, BOTTOM puts it along the lower edge.
     */
    public FrameLayout.LayoutParams getContentLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        return lp;
    }

    /** Slides in from the panel's edge (fades in when centred). */
    public Animation getEnterAnimation() {
        // A custom animation comes back as the same instance on every call, while the default one
        // is built fresh each time.
        if (enterAnimation != null) {
            return enterAnimation;
        }
        Animation a = slide(true);
        a.setDuration(ANIM_MS);
        return a;
    }

    public Animation getExitAnimation() {
        if (exitAnimation != null) {
            return exitAnimation;
        }
        Animation a = slide(false);
        a.setDuration(ANIM_MS);
        return a;
    }

    private Animation slide(boolean in) {
        // The mask keeps only the vertical part, so BOTTOM | CENTER_HORIZONTAL still slides, while
        // CENTER, whose vertical part is CENTER_VERTICAL, falls through to the fade.
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM || vertical == Gravity.TOP) {
            float edge = vertical == Gravity.BOTTOM ? 1f : -1f;
            // Offsets are fractions of the panel's own height. For BOTTOM, entering moves from 1
            // (one full height below its place) to 0, and leaving moves from 0 to 1; TOP uses -1,
            // which is above.
            return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, in ? edge : 0f, Animation.RELATIVE_TO_SELF, in ? 0f : edge);
        }
        // Fades from 0 to 1 on enter and from 1 to 0 on exit, for any gravity without a TOP or
        // BOTTOM vertical part.
        return new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
    }
}
