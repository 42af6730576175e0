/*
 * Makes clickable spans inside a TextView respond to touch with a selection highlight, while
 * keeping the view's own click listener for touches outside them. The view's onTouchEvent drops
 * repeated presses within clickInterval and then, through super.onTouchEvent, lets TextView pass
 * events to its movement method. ClickSpanMovementMethod finds the SelectableClickSpan under the
 * finger and marks it selected. It detaches or restores the view's click listener using the copy
 * kept by setOnClickListener. Both read pressStartTime, which the movement method sets on each
 * press, to colour the background once a press lasts 500 ms.
 */
package com.cyvaza.live.flowers.dynamic.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvaza.live.flowers.R;

import flowers.dynamic.span.SelectableClickSpan;

/**
 * 介绍:
 *         可支持SpanClickAble的TextView
 *
 */
public class JYFTextViewWithClickSpan extends AppCompatTextView {
    /**
     * Stays -1 until ClickSpanMovementMethod records a press; while it is -1 any elapsed-time
     * check against it passes 500 ms.
     */
    private long pressStartTime = -1;
    /**
     * Time of the last press let through; presses within clickInterval of it are swallowed.
     */
    private long lastClickTime = 0;
    private long lastTouchDownTime = 0;
    private int clickInterval = 2000;

    /**
     * Last non-null listener given to setOnClickListener, kept so it can be put back after a span
     * press removed it.
     */
    private View.OnClickListener originalClickListener;

    public JYFTextViewWithClickSpan(Context context) {
        super(context);
        pressStartTime = -1;
    }

    public JYFTextViewWithClickSpan(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressStartTime = -1;
    }

    public JYFTextViewWithClickSpan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pressStartTime = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // With clickInterval 2000, a press at 0 ms passes, one at 1500 ms is consumed here
            // without reaching super, and one at 2100 ms passes and becomes the new reference.
            // Only the DOWN is consumed; later MOVE and UP events of that gesture still go to
            // super.
            long currentTimeMillis = System.currentTimeMillis();
            lastTouchDownTime = currentTimeMillis;
            // 间隔内的重复按下直接消费掉
            if (currentTimeMillis - lastClickTime < clickInterval) {
                return true;
            } else {
                lastClickTime = currentTimeMillis;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // After 500 ms of pressing, the background takes the long-press colour here as well as
            // in the movement method.
            if (System.currentTimeMillis() - pressStartTime >= 500) {
                setBackgroundColor(getContext().getResources().getColor(R.color.ff343541_100));
            }
        }

        // This is where TextView calls its movement method, so ClickSpanMovementMethod only sees
        // events that get this far.
        return super.onTouchEvent(event);
    }

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：getPressStartTime
    //    功能描述：获取长按事件的开始时间
    //    @param widget Textview
    //    @return 长按事件开始的时间戳
    //    -------------------------------------------------------------------------------------
    //
    public static long getPressStartTime(JYFTextViewWithClickSpan widget) {
        return widget.pressStartTime;
    }

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：setPressStartTime
    //    功能描述：设置长按事件的开始时间
    //    @param widget 长按事件的控件
    //    @param time 长按事件的开始时间
    //    @return 设置的开始时间
    //    -------------------------------------------------------------------------------------
    //
    public static long setPressStartTime(JYFTextViewWithClickSpan widget, long time) {
        // Static so the shared movement method can stamp the press time on whichever view it is
        // handling; returns the stored value.
        widget.pressStartTime = time;
        return widget.pressStartTime;
    }

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：getOriginalClickListener
    //    功能描述：获取原生的点击监听器
    //    @param widget 点击事件的控件
    //    @return 原生的点击监听器
    //    -------------------------------------------------------------------------------------
    //
    public static OnClickListener getOriginalClickListener(JYFTextViewWithClickSpan widget) {
        return widget.originalClickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A null listener still reaches super, removing the click listener, but leaves
        // originalClickListener as it was; the movement method relies on this to clear the
        // listener during a span press and restore it later.
        super.setOnClickListener(l);
        if (l != null) {
            originalClickListener = l; // 保存原始的点击事件
        }
    }

    public static class ClickSpanMovementMethod extends LinkMovementMethod {
        /**
         * One lazily created instance is shared, so its single pressedSpan is shared by every
         * TextView that uses it.
         */
        private static ClickSpanMovementMethod instance;
        private SelectableClickSpan pressedSpan;

        public static ClickSpanMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickSpanMovementMethod();
            }
            return instance;
        }

        //    -------------------------------------------------------------------------------------
        //    方法名称：findClickSpan
        //    功能描述：查找点击的ClickSpan
        //    @param widget 可点击的Span的控件
        //    @param buffer Spannable对象
        //    @param event MotionEvent对象
        //    -------------------------------------------------------------------------------------
        //
        private SelectableClickSpan findClickSpan(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing the padding and adding
            // the scroll; a touch at x 130 with 30 px of left padding and no scroll lands at x 100
            // in the text.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // Offset of the character nearest the touch on that line; getSpans over the empty
            // range at this offset returns the spans covering it, and only the first is used.
            int off = layout.getOffsetForHorizontal(line, x);

            SelectableClickSpan[] spans = buffer.getSpans(off, off, SelectableClickSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 按下，标记按下时间
                setPressStartTime((JYFTextViewWithClickSpan) widget, System.currentTimeMillis());
                // The casts here and below mean this method only works on JYFTextViewWithClickSpan
                // widgets.
                pressedSpan = findClickSpan(widget, buffer, event);
                // With a span under the finger the view's click listener is removed so the tap
                // goes to the span alone, and selecting the span's character range in the buffer
                // highlights it.
                if (pressedSpan != null) {
                    // 按到了clickSpan内容区域
                    widget.setOnClickListener(null);
                    pressedSpan.setSelected(true);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(pressedSpan),
                            buffer.getSpanEnd(pressedSpan));
                } else {
                    // 按到了空白区域
                    JYFTextViewWithClickSpan widget1 = (JYFTextViewWithClickSpan) widget;
                    // A press on plain text brings back the stored listener and clears any
                    // leftover background colour.
                    widget.setOnClickListener(getOriginalClickListener(widget1)); // 恢复原始的 TextView 点击事件
                    widget.setBackgroundColor(widget.getContext().getResources().getColor(R.color.transparent));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 移动，找到当前触点对应的ClickSpan
                SelectableClickSpan currentPressedSpan = findClickSpan(widget, buffer, event);
                // 如果当前触点的ClickSpan与之前按下时的ClickSpan不同了，就清除之前按下属于它的属性
                if (pressedSpan != null && currentPressedSpan != pressedSpan) {
                    // The finger left the pressed span, so its highlight, selection and background
                    // are cleared and it gets no click on release. Otherwise, once 500 ms have
                    // passed since the press, the background takes the long-press colour, on or
                    // off a span.
                    widget.setOnClickListener(null);
                    pressedSpan.setSelected(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                    widget.setBackgroundColor(widget.getContext().getResources().getColor(R.color.transparent));
                } else if (System.currentTimeMillis() - getPressStartTime((JYFTextViewWithClickSpan) widget) >= 500) {
                    // 如果长按时间超过500毫秒，设置背景色
                    widget.setBackgroundColor(widget.getContext().getResources().getColor(R.color.ff343541_100));
                }
            } else {
                // 抬起，清除之前按下，属于ClickSpan的属性
                if (pressedSpan != null) {
                    pressedSpan.setSelected(false);
                    // Only a press that stayed on its span reaches LinkMovementMethod's handling
                    // of the release.
                    super.onTouchEvent(widget, buffer, event);
                }
                // Every event other than DOWN and MOVE, such as UP or CANCEL, ends with the
                // long-press colour as background, whatever the press lasted.
                widget.setBackgroundColor(widget.getContext().getResources().getColor(R.color.ff343541_100));
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Every event is reported as handled.
            return true;
        }
    }
}
