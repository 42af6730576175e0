/*
 * Draws a pill-shaped red badge over a target view. bindTarget swaps the target out of its parent
 * for a FrameLayout that holds the target with this view stacked above it at full size; the frame
 * takes the target's index and layout params. setBadgeNumber and setBadgeText set the number and
 * text that onDraw reads. Number 0 hides the badge, and a negative number with empty text draws a
 * dot. Gravity and the offsets pick the corner, and the setters return this so calls can be
 * chained.
 */
package com.cyvaza.live.sdk.base.ui.widget.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A red badge on a view (bindTarget): a number, a text, or, for number -1, a dot; number 0
 * hides it. The target is put into a frame together with the badge, at the target's place.
 */
public class LiveBadgeView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private View target;
    private String text = "";
    /**
     * 0 means hidden. A negative value with empty text means a dot. Otherwise it holds the count,
     * or 1 after a non-empty setBadgeText.
     */
    private int number;
    private int gravity = Gravity.TOP | Gravity.END;
    /**
     * Stored in pixels. setGravityOffset converts from dp first when asked.
     */
    private float offsetX;
    private float offsetY;

    public LiveBadgeView(Context context) {
        super(context);
        backPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(10));
        // Stays hidden until a non-zero number or non-empty text is set.
        setVisibility(GONE);
    }

    /** Puts the badge on the target view. */
    public LiveBadgeView bindTarget(View view) {
        if (view == null) {
            return this;
        }
        // A view can have only one parent, so a badge that is already bound leaves its old frame
        // first.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        target = view;
        ViewParent parent = view.getParent();
        // If the target has no ViewGroup parent, nothing is wrapped and the target is only
        // remembered.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The index and layout params are read before removeView, so the frame can take the
            // target's exact slot.
            int index = group.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            group.removeView(view);
            FrameLayout frame = new FrameLayout(getContext());
            // The target keeps MATCH_PARENT sides. Fixed or wrap sizes become WRAP_CONTENT inside
            // the frame, because the frame itself receives the original params.
            frame.addView(view, new FrameLayout.LayoutParams(lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? lp.width
                    : ViewGroup.LayoutParams.WRAP_CONTENT, lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? lp.height
                    : ViewGroup.LayoutParams.WRAP_CONTENT));
            // Added after the target, so it draws on top and spans the whole frame. This lets
            // onDraw place the badge in any corner.
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(frame, index, lp);
        }
        return this;
    }

    public View getTarget() {
        return target;
    }

    /** -1 shows a dot, 0 hides the badge, above 99 shows "99+". */
    public LiveBadgeView setBadgeNumber(int number) {
        this.number = number;
        // For example, 150 gives "99+", 7 gives "7", and 0 or -1 gives empty text.
        this.text = number > 99 ? "99+" : number > 0 ? String.valueOf(number) : "";
        setVisibility(number == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return number;
    }

    public LiveBadgeView setBadgeText(String text) {
        this.text = text == null ? "" : text;
        // A non-empty text sets number to 1, so onDraw does not skip it. Because 1 is positive,
        // the text is drawn rather than a dot.
        this.number = this.text.isEmpty() ? 0 : 1;
        setVisibility(this.text.isEmpty() ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public String getBadgeText() {
        return text;
    }

    public LiveBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    /** Offset from the target's edge, in dp when isDp, else in pixels. */
    public LiveBadgeView setGravityOffset(float x, float y, boolean isDp) {
        this.offsetX = isDp ? dp(x) : x;
        this.offsetY = isDp ? dp(y) : y;
        invalidate();
        return this;
    }

    public LiveBadgeView setBadgeBackgroundColor(int color) {
        backPaint.setColor(color);
        invalidate();
        return this;
    }

    public LiveBadgeView setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public LiveBadgeView setBadgeTextSize(float size, boolean isSp) {
        textPaint.setTextSize(isSp ? sp(size) : size);
        invalidate();
        return this;
    }

    public void hide(boolean animate) {
        // Hides at once through setBadgeNumber(0), which also clears the text; animate is not
        // read.
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number == 0) {
            return;
        }
        // A dot is drawn only when number is negative and no text is set.
        boolean dot = number < 0 && text.isEmpty();
        // At density 2, 10 sp text gives h = 20 + 8 = 28 px. Any text narrower than 12 px keeps w
        // at 28, so the badge is a circle.
        float h = dot ? dp(8) : textPaint.getTextSize() + dp(4);
        float w = dot ? h : Math.max(h, textPaint.measureText(text) + dp(8));
        // LEFT, or START (which masks down to the same bits), measures from the left edge. Any
        // other horizontal gravity, including the default END, measures from the right.
        float left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.START
                || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offsetX : getWidth() - w - offsetX;
        // Only BOTTOM measures from the bottom. TOP, CENTER_VERTICAL and the rest use offsetY from
        // the top.
        float top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() - h - offsetY : offsetY;
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, h / 2f, h / 2f, backPaint);
        if (!dot) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centres the glyphs vertically in the rectangle.
            canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
