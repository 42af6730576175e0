/*
 * A ViewPager that can be locked so it ignores swipes, leaving touches to its children. It also
 * catches the IllegalArgumentException that the base intercept logic can throw and treats it as
 * "not intercepted".
 */
package com.cyvaza.live.flowers.framework.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HWHackyViewPager extends ViewPager {

    private boolean locked = false;

    public HWHackyViewPager(Context context) {
        super(context);
    }

    public HWHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // When the pager is locked it never intercepts, so a zoomed child such as a photo view
        // keeps the gesture.
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When the pager is locked it does not handle the touch either.
        if (!locked) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void toggleLocked() {
        locked = !locked;
    }

    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }
}
