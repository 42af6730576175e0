/*
 * Collects styled text piece by piece in one SpannableStringBuilder. Each append starts a piece,
 * and each styling call queues spans that land on the newest piece only when the next piece starts
 * or the result is taken. An image or a fixed-width blank is a single space carrying an ImageSpan
 * or SpaceSpan, so it is styled like any other piece. create() and build() apply the queued spans
 * and return the builder itself, so later appends change text already handed out.
 */
package com.cyvaza.live.sdk.base.ui.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text for the live room's chat lines: append a piece, then set how that piece
 * looks (colour, size, bold, underline, click); images and fixed spaces are pieces too. create()
 * (or build()) gives the text.
 */
public class SpanUtils {

    /** Image alignments (appendImage). */
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_TOP = 3;

    /**
     * Holds all text so far; finished pieces already have their spans set on it.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Spans for the piece now open; closeSegment applies them and then clears them.
     */
    private final List<Object> pendingSpans = new ArrayList<>();
    /**
     * Offsets of the open piece, -1 when none is open. The end is read right after the piece's
     * text, so characters appended later (as by appendLine) stay outside its spans.
     */
    private int segmentStart = -1;
    private int segmentEnd = -1;

    public SpanUtils() {
    }

    /* ---------- pieces ---------- */

    public SpanUtils append(CharSequence text) {
        // Closing first gives the previous piece its queued spans before the new offsets replace
        // them; without it those spans would land on this text. A null text becomes an empty
        // piece.
        closeSegment();
        segmentStart = builder.length();
        builder.append(text == null ? "" : text);
        segmentEnd = builder.length();
        return this;
    }

    /** Makes the last piece clickable with this span. */
    public SpanUtils append(ClickableSpan clickSpan) {
        return setClickSpan(clickSpan);
    }

    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils appendLine(CharSequence text) {
        // The newline is added after segmentEnd is recorded, so the piece's spans skip it: for
        // "hi" the piece covers 0..2 and the text is 3 characters long.
        append(text);
        builder.append("\n");
        return this;
    }

    /** A drawable resource as one piece of text. */
    public SpanUtils appendImage(int drawableRes) {
        return appendImage(drawableRes, ALIGN_BOTTOM);
    }

    public SpanUtils appendImage(int drawableRes, int align) {
        Context context = LiveSdkManager.getInstance().getContext();
        // With no context or a zero resource the drawable is null, and the overload below still
        // adds its space, just without an image.
        Drawable drawable = context == null || drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes);
        return appendImage(drawable, align);
    }

    public SpanUtils appendImage(Bitmap bitmap, int align) {
        Context context = LiveSdkManager.getInstance().getContext();
        Drawable drawable = bitmap == null ? null
                : context != null ? new BitmapDrawable(context.getResources(), bitmap) : new BitmapDrawable(bitmap);
        return appendImage(drawable, align);
    }

    public SpanUtils appendImage(Drawable drawable) {
        return appendImage(drawable, ALIGN_BOTTOM);
    }

    public SpanUtils appendImage(Drawable drawable, int align) {
        // This space is the character the ImageSpan draws over.
        append(" ");
        if (drawable != null) {
            // An ImageSpan sizes itself from the bounds, so a drawable without bounds gets its
            // intrinsic size, e.g. 0,0,48,48 for a 48-pixel icon. Bounds already set are kept.
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            // ALIGN_BASELINE gives baseline alignment; every other value gives bottom alignment.
            pendingSpans.add(new ImageSpan(drawable, align == ALIGN_BASELINE ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM));
        }
        return this;
    }

    /** A blank of the given width in pixels. */
    public SpanUtils appendSpace(int size) {
        append(" ");
        // The blank's width comes from SpaceSpan rather than the font, so appendSpace(20) takes 20
        // pixels at any text size.
        pendingSpans.add(new SpaceSpan(size));
        return this;
    }

    public SpanUtils appendSpace(int size, int color) {
        return appendSpace(size);
    }

    public SpanUtils setSpace(int size) {
        return appendSpace(size);
    }

    public SpanUtils space(int size) {
        return appendSpace(size);
    }

    /* ---------- how the last piece looks ---------- */

    public SpanUtils setForegroundColor(int color) {
        // Like every styling call here, this only queues the span; it reaches the text when the
        // next piece starts or create() runs. A call made before any append is dropped.
        pendingSpans.add(new ForegroundColorSpan(color));
        return this;
    }

    public SpanUtils foregroundColor(int color) {
        return setForegroundColor(color);
    }

    public SpanUtils setBackgroundColor(int color) {
        pendingSpans.add(new BackgroundColorSpan(color));
        return this;
    }

    /** Text size in dp. */
    public SpanUtils setFontSize(int size) {
        pendingSpans.add(new AbsoluteSizeSpan(size, true));
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isSp) {
        pendingSpans.add(new AbsoluteSizeSpan(size, isSp));
        return this;
    }

    public SpanUtils setBold() {
        pendingSpans.add(new StyleSpan(Typeface.BOLD));
        return this;
    }

    public SpanUtils setItalic() {
        pendingSpans.add(new StyleSpan(Typeface.ITALIC));
        return this;
    }

    public SpanUtils setUnderline() {
        pendingSpans.add(new UnderlineSpan());
        return this;
    }

    public SpanUtils underline() {
        return setUnderline();
    }

    public SpanUtils setTypeface(String family) {
        pendingSpans.add(new TypefaceSpan(family));
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        // A null click span is skipped, so closeSegment never sets a null span.
        if (clickSpan != null) {
            pendingSpans.add(clickSpan);
        }
        return this;
    }

    /** Any other spans for the last piece. */
    public SpanUtils setSpans(Object... spans) {
        if (spans != null) {
            for (Object span : spans) {
                if (span != null) {
                    pendingSpans.add(span);
                }
            }
        }
        return this;
    }

    /* ---------- the same under other names ---------- */

    public SpanUtils setSpacing(int size) {
        return appendSpace(size);
    }

    public SpanUtils color(int color) {
        return setForegroundColor(color);
    }

    public SpanUtils span(ClickableSpan clickSpan) {
        return setClickSpan(clickSpan);
    }

    public SpanUtils image(int drawableRes, int align) {
        return appendImage(drawableRes, align);
    }

    /** A piece on a new line (no line break before the first piece). */
    public SpanUtils appendOnNewLine(CharSequence text) {
        // The newline is added after closing the open piece, so it belongs to no piece and carries
        // no style.
        if (builder.length() > 0 || segmentEnd > 0) {
            closeSegment();
            builder.append("\n");
        }
        return append(text);
    }

    /* ---------- result ---------- */

    public SpannableStringBuilder create() {
        // Applies the last piece's spans; a second create() finds nothing queued and returns the
        // same builder unchanged.
        closeSegment();
        return builder;
    }

    public SpannableStringBuilder build() {
        return create();
    }

    private void closeSegment() {
        // Spans queued while no piece is open (start -1) are discarded here instead of being set.
        if (segmentStart >= 0 && segmentEnd >= segmentStart) {
            for (Object span : pendingSpans) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span, so
                // pieces appended later are not styled by earlier ones.
                builder.setSpan(span, segmentStart, segmentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        pendingSpans.clear();
        segmentStart = -1;
        segmentEnd = -1;
    }

    /** A fixed-width blank. */
    private static final class SpaceSpan extends ReplacementSpan {
        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        /**
         * Draws nothing, which leaves the measured width empty.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        }
    }
}
