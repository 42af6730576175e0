/*
 * Draws a progress value as a pill-shaped bar. A translucent white track is clipped to a rounded
 * rectangle, and a theme-coloured fill runs from the left up to progress/max of the width. The
 * fill's right edge bends out and back in as two quadratic curves, so it looks like a wave. Every
 * setter calls invalidate, so the next onDraw uses the new values.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Progress of a room mission (0..100) drawn as a rounded bar filled up to a wavy edge.
 */
public class LiveUIBaseWaveView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private final RectF bounds = new RectF();
    /**
     * Kept within 0..max as it was when setProgress ran.
     */
    private long progress;
    private long max = 100;

    public LiveUIBaseWaveView(Context context) {
        this(context, null);
    }

    public LiveUIBaseWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUIBaseWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backPaint.setColor(Color.parseColor("#33FFFFFF"));
        wavePaint.setColor(LiveSdkManager.getInstance().getThemeColor());
    }

    public void setProgress(long progress) {
        // Clamped against the current max, so with max 100 a value of 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((long) progress);
    }

    public long getProgress() {
        return progress;
    }

    public void setMax(long max) {
        // Zero or a negative value falls back to 100, which keeps the divisor in onDraw positive.
        this.max = max <= 0 ? 100 : max;
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // A corner radius of half the height makes both ends fully round.
        float r = h / 2f;
        bounds.set(0, 0, w, h);
        clip.reset();
        clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        canvas.save();
        // The clip keeps both the track and the wave's bulge inside the rounded shape.
        canvas.clipPath(clip);
        canvas.drawRect(bounds, backPaint);
        // For example, width 200 with progress 30 of 100 puts the edge at 60 px.
        float edge = w * progress / (float) max;
        if (edge > 0) {
            // The amplitude is capped at a sixth of the height and a quarter of the filled width,
            // so a short fill cannot bulge back past the left side. For example, h 24 and edge 60
            // give min(4, 15) = 4.
            float amp = Math.min(h / 6f, edge / 4f);
            wave.reset();
            wave.moveTo(0, 0);
            wave.lineTo(edge, 0);
            // The upper half bends right toward edge+amp and the lower half bends left toward
            // edge-amp, so together they form one S-shaped edge that ends back at x = edge.
            wave.quadTo(edge + amp, h / 4f, edge, h / 2f);
            wave.quadTo(edge - amp, h * 3f / 4f, edge, h);
            wave.lineTo(0, h);
            wave.close();
            canvas.drawPath(wave, wavePaint);
        }
        canvas.restore();
    }
}
