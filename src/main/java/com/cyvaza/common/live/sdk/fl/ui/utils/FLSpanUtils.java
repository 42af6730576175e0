package com.cyvaza.common.live.sdk.fl.ui.utils;

import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;

/**
 * Styled chat text of the rooms (see SpanUtils), with struck-through and highlighted pieces for
 * rich text messages.
 */
public class FLSpanUtils extends SpanUtils {

    /** The last piece struck through. */
    public FLSpanUtils setStrikethrough() {
        setSpans(new StrikethroughSpan());
        return this;
    }

    /** The last piece highlighted: bold, in the theme colour. */
    public FLSpanUtils setHighLight() {
        setSpans(new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(LiveSdkManager.getInstance().getThemeColor()));
        return this;
    }
}
