/*
 * Shows one picture and lets the user pinch-zoom it. setImage stores the source and resets the
 * zoom. It then shows a drawable resource directly, or a bitmap decoded from a path or uri with a
 * power-of-two sample size. Every touch goes first to a ScaleGestureDetector, whose onScale
 * updates scale and the zoom matrix together. applyZoom then composes a fit-centre matrix with
 * zoom and switches to MATRIX scale type, or drops back to FIT_CENTER at scale 1. A second tap
 * within 300 ms while zoomed also resets.
 */
package syvelio.framework.view.image.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.InputStream;

import base.ui.widget.photo.source.PhotoSource;

/**
 * Full-screen picture of the media previews. A large picture is decoded subsampled (a power of two)
 * so that it is not much larger than the screen; it is shown centred and fitted, and a pinch zooms
 * it (1x to 4x) about the fingers, a double tap going back to the fitted size.
 */
public class SubsamplingScaleImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoom = new Matrix();
    /**
     * The total zoom so far, kept equal to the scale held in the zoom matrix and clamped between 1
     * and MAX_SCALE.
     */
    private float scale = 1f;
    private long lastTapTime;
    /**
     * Becomes true once a second finger joins a gesture, so lifting after a pinch is not taken as
     * a tap.
     */
    private boolean pinched;
    private PhotoSource source;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total first and applies only the ratio, so the matrix never
                // passes the limits; for example, scale 3 and factor 2 give next 4 and factor 4/3.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                // Scaling about the focus keeps the point under the fingers in place.
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    /** Shows the picture of source (a file, a uri or a drawable resource). */
    public void setImage(PhotoSource source) {
        this.source = source;
        // Reset before showing so a new picture does not inherit the old zoom.
        resetZoom();
        if (source == null) {
            setImageDrawable(null);
            return;
        }
        // A nonzero resource id takes priority over path and uri.
        if (source.getResourceId() != 0) {
            setImageResource(source.getResourceId());
            return;
        }
        // decode returns null on failure, which leaves the view empty.
        setImageBitmap(decode(source));
    }

    public PhotoSource getImage() {
        return source;
    }

    public float getScale() {
        return scale;
    }

    /** The picture at a sample size that keeps it within twice the screen's size; null if it can't be read. */
    private Bitmap decode(PhotoSource source) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1080x2400 screen gives 4800.
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels) * 2;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
            // decoded.
            readInto(source, bounds);
            int sample = 1;
            // For example, 12000x9000 against 4800: sample 2 gives 6000, still too big, and sample
            // 4 gives 3000x2250, so 4 is used.
            while (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return readInto(source, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap readInto(PhotoSource source, BitmapFactory.Options options) throws Exception {
        // A path wins over the uri; for a uri, each of the two passes opens its own stream and
        // closes it in finally.
        if (source.getPath() != null) {
            return BitmapFactory.decodeFile(source.getPath(), options);
        }
        InputStream in = getContext().getContentResolver().openInputStream(source.getUri());
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private void resetZoom() {
        scale = 1f;
        zoom.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The fitted picture's matrix followed by the zoom. */
    private void applyZoom() {
        if (getDrawable() == null) {
            return;
        }
        // At or below 1 the view returns to FIT_CENTER, which also clears the zoom matrix.
        if (scale <= 1f) {
            resetZoom();
            return;
        }
        // MATRIX scale type drops FIT_CENTER's mapping, so it is rebuilt here from the content
        // area inside the padding.
        Matrix fitted = new Matrix();
        float dw = getDrawable().getIntrinsicWidth();
        float dh = getDrawable().getIntrinsicHeight();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // If any size is zero, fitted stays identity and only the zoom is applied.
        if (dw > 0 && dh > 0 && vw > 0 && vh > 0) {
            float fit = Math.min(vw / dw, vh / dh);
            fitted.setScale(fit, fit);
            fitted.postTranslate((vw - dw * fit) / 2f, (vh - dh * fit) / 2f);
        }
        // The zoom is applied after the fit.
        fitted.postConcat(zoom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(fitted);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinched = false;
        } else if (event.getPointerCount() > 1) {
            pinched = true;
        }
        // A tap is only the up of a gesture that never had two fingers and is not mid-scale.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !pinched && !scaleDetector.isInProgress()) {
            long now = event.getEventTime();
            // Within 300 ms of the last tap, and only when zoomed, this resets; the tap time is
            // recorded either way.
            if (now - lastTapTime < 300 && scale > 1f) {
                resetZoom();
            }
            lastTapTime = now;
            performClick();
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
