package com.cyvaza.live.sdk.hn.ui.widget.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of steps (3 by default): the steps up to the current one are lit, the others grey; each
 * step shows its number unless the numbers are hidden (setDotCountVisible(false)). Step -1: none
 * reached yet.
 */
public class LiveStepView extends LinearLayout {

    private static final int ON = 0xFFE8557A;
    private static final int OFF = 0xFFCCCCCC;

    private int stepCount = 3;
    private int currentStep = -1;
    private boolean dotCountVisible = true;

    public LiveStepView(Context context) {
        this(context, null);
    }

    public LiveStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        build();
    }

    public void setStepCount(int count) {
        stepCount = Math.max(1, count);
        build();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /** Lights the steps up to step (from 0; -1 lights none). */
    public void setCurrentStep(int step, boolean animate) {
        currentStep = Math.max(-1, Math.min(step, stepCount - 1));
        paint();
    }

    /** Whether a tap on the view is taken (the heartbeat dialogs only show progress with it). */
    public void setInteractive(boolean interactive) {
        setClickable(interactive);
        setFocusable(interactive);
    }

    public void setDotCountVisible(boolean visible) {
        dotCountVisible = visible;
        paint();
    }

    private void build() {
        removeAllViews();
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
        for (int i = 0; i < stepCount; i++) {
            TextView dot = new TextView(getContext());
            dot.setGravity(Gravity.CENTER);
            dot.setTextColor(Color.WHITE);
            dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        paint();
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView dot = (TextView) getChildAt(i);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i <= currentStep ? ON : OFF);
            dot.setBackground(circle);
            dot.setText(dotCountVisible ? String.valueOf(i + 1) : "");
        }
    }
}
