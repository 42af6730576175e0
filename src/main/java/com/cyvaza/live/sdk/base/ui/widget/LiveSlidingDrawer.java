/*
 * A SlidingDrawer that pins its handle to the top edge after the normal layout and measures itself
 * again. The private mVertical and mTopOffset fields of the framework class are copied by
 * reflection in the four-argument constructor. onMeasure uses them to give the content whatever
 * space the handle and the top offset leave, and to size the drawer as handle plus offset plus
 * content along the sliding axis.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;

/**
 * 将Handle固定在顶部并重新测量的SlidingDrawer
 */
public class LiveSlidingDrawer extends SlidingDrawer {

    /**
     * Filled only by the reflection in the four-argument constructor; with the other constructors,
     * or if reflection fails, they keep false and 0, so onMeasure takes the horizontal branch with
     * no offset.
     */
    private int topOffset;
    private boolean vertical;

    public LiveSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reflection reads the framework's private fields; a missing or unreadable field is
        // printed and leaves the defaults in place.
        try {
            Field mVertical = SlidingDrawer.class.getDeclaredField("mVertical");
            Field mTopOffset = SlidingDrawer.class.getDeclaredField("mTopOffset");
            mVertical.setAccessible(true);
            mTopOffset.setAccessible(true);
            vertical = (boolean) mVertical.get(this);
            topOffset = (int) mTopOffset.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Super places the handle by the drawer's open or closed state; the next line then moves
        // it back to y 0, keeping its left, right and height.
        super.onLayout(changed, l, t, r, b);
        View handle = getHandle();
        handle.layout(handle.getLeft(), 0, handle.getRight(), handle.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both dimensions must be bounded, as in the framework class; an UNSPECIFIED spec throws.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        View handle = getHandle();
        View content = getContent();
        // The handle is measured first because its size decides how much room is left for the
        // content.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int width;
        int height;
        if (vertical) {
            int handleHeight = handle.getMeasuredHeight();
            // Content height is what remains after the handle and the offset: 1000px available, a
            // 100px handle and a 50px offset leave 850px, and the measured height becomes 100 + 50
            // + content height.
            int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize
                    - handleHeight - topOffset, heightSpecMode);
            content.measure(widthMeasureSpec, contentHeightSpec);
            height = handleHeight + topOffset + content.getMeasuredHeight();
            width = content.getMeasuredWidth();
            if (handle.getMeasuredWidth() > width) {
                width = handle.getMeasuredWidth();
            }
        } else {
            // The horizontal branch does the same along the width, again subtracting topOffset,
            // and takes the larger of content and handle height.
            int handleWidth = handle.getMeasuredWidth();
            int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize
                    - handleWidth - topOffset, widthSpecMode);
            getContent().measure(contentWidthSpec, heightMeasureSpec);
            width = handleWidth + topOffset + content.getMeasuredWidth();
            height = content.getMeasuredHeight();
            if (handle.getMeasuredHeight() > height) {
                height = handle.getMeasuredHeight();
            }
        }

        // The result can be smaller than the given spec when the content measures smaller than its
        // remaining space.
        setMeasuredDimension(width, height);
    }

}
