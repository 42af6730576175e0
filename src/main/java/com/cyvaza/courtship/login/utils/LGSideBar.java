/*
 * Vertical letter index bar: draws each entry of LETTERS in its own equal-height row and turns the
 * touch position into a letter. While the finger is down, a change of index is reported to the
 * listener and shown in the optional TextView. Lifting the finger clears the highlight and hides
 * that TextView. selectedIndex is written by dispatchTouchEvent and read by onDraw to paint the
 * chosen letter blue.
 */
package com.cyvaza.courtship.login.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 描述：字母索引侧边栏
 */

public class LGSideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    // 索引字母
    public static String[] LETTERS = new String[]{
            "A", "B",  "C", "D", "E", "F", "G", "H",  "J", "K", "L",
            "M", "N",  "P",  "R", "S", "T",  "W",  "X", "Y", "Z" };
    /**
     * -1 means no letter is selected; the field is otherwise set only to indices from 0 to
     * LETTERS.length - 1, and is reset to -1 on ACTION_UP.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    private TextView textView ;

    public LGSideBar(Context context) {
        super(context);
    }
    public LGSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LGSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 为SideBar设置显示字母的TextView
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();// 获取对应高度
        int width = getWidth();// 获取对象宽度

        // Each of the 21 letters gets an equal slice; with a height of 630 px, each slice is 30
        // px.
        float singleHeight = (1.0f*height) / LETTERS.length;// 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(0, 0, 1));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(40);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.BLUE);
                paint.setFakeBoldText(true);
            }

            // x坐标等于中间-字符串宽度的一半.
            float MarginLeft = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of each slice: with 30 px slices, letter 0 is drawn
            // at y = 30 and letter 20 at y = 630.
            float MarginTop = singleHeight * i   + singleHeight;

            canvas.drawText(LETTERS[i], MarginLeft,MarginTop, paint);
            // Needed because setFakeBoldText is not undone at the top of the loop; without the
            // reset, bold text would carry over to every letter after the selected one.
            paint.reset();// 重置画笔
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bar takes the full offered width but only two thirds of the height, using integer
        // math: 1000 becomes 1000 / 3 * 2 = 666.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)/3*2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldSelectedIndex = selectedIndex;// 上次点击字母的下标
        final OnTouchingLetterChangedListener listener = this.listener;
        // Example: with a height of 630, y = 95 gives 95 / 630 * 21 = 3.17, truncated to 3, which
        // is "D"; y = 630 or more gives 21 or more and is ignored by the range check below.
        final int selectedIndex = (int) (y / getHeight() * LETTERS.length);// 点击y坐标所占总高度的比例*LETTERS数组的长度就等于点击的字母下标
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.TRANSPARENT);//设置透明色
                this.selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default://向下拖动跟开始点击都执行此段代码
                // Every action other than ACTION_UP lands here; the listener and text update only
                // when the finger moves onto a different letter.
                if (oldSelectedIndex != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < LETTERS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(LETTERS[selectedIndex]);
                        }
                        if (textView != null) {
                            textView.setText(LETTERS[selectedIndex]);
                            textView.setVisibility(View.VISIBLE);
                        }
                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every event, so the bar keeps receiving the rest of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }

}
