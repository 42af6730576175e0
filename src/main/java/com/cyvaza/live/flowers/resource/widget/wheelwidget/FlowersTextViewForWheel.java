/*
 * A text view for wheel items that keeps the full text and shows a shortened form when the text is
 * enlarged. setFormatText stores the full text, and truncates it when the current size is above
 * the normal size and the text is longer than five characters. setTextSizeAndText then picks the
 * full or shortened text according to the requested size before applying that size.
 */
package com.cyvaza.live.flowers.resource.widget.wheelwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FlowersTextViewForWheel extends TextView {

    /**
     * 保存显示文本
     */
    private String displayText;

    /**
     * 保存真实显示文本
     */
    private String realText;

    /**
     * These sizes are static, so changing them affects every instance.
     */
    public static int normalTextSize = 16;
    public static int largeTextSize = 20;

    public FlowersTextViewForWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getRealText() {
        return realText;
    }

    public void setFormatText(CharSequence text) {


        // 保存真实文本内容
        realText = text.toString();

        // 如果是大状态的文本，则进行替换
        if (getTextSize() > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalTextSize,
                getResources().getDisplayMetrics()) && text.length() > 5) {
            // Keeps the first four characters plus "...": for example, "Chrysanthemum" shows as
            // "Chry...". Five-character texts stay whole.
            displayText = text.toString().substring(0, 4) + "...";
            super.setText(displayText);
        } else {
            // A null shortened form makes setTextSizeAndText leave the current text as it is when
            // enlarging.
            displayText = null;
            super.setText(text, BufferType.NORMAL);
        }

    }

    public void setTextSizeAndText(float size) {

        // 根据不同的文本放大尺寸，设置不同的文案
        if (size <= normalTextSize) {
            super.setText(realText);
        } else if (!TextUtils.isEmpty(displayText)) {
            super.setText(displayText);
        }
        super.setTextSize(size);
    }

}
