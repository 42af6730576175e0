/*
 * A ViewPager whose swiping can be switched off. While locked, both touch interception and touch
 * handling return false, so page drags are ignored. While unlocked it defers to ViewPager, except
 * that an IllegalArgumentException thrown during interception is printed and treated as not
 * intercepting.
 */
package com.cyvaza.courtship.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可锁定滑动的ViewPager，拦截触摸时捕获IllegalArgumentException
 */
public class HWHackyViewPager extends ViewPager {
    private boolean locked;

    public HWHackyViewPager(Context context) {
        super(context);
        locked = false;
    }

    public HWHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        locked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Reached when the pager is locked or after a caught exception; returning false leaves the
        // event to the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!locked) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    /**
     * Flips the current state, so two calls restore the original one.
     */
    public void toggleLock() {
        locked = !locked;
    }

    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    public boolean isLocked() {
        return locked;
    }
}
