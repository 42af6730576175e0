// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView; that package is not served here): an ImageView
// that reports single taps to an OnPhotoTapListener with the tap's place relative to the view (0..1). No zooming.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnPhotoTapListener photoTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener == null) return performClick();
                float w = Math.max(1, getWidth());
                float h = Math.max(1, getHeight());
                // Unlike the public PhotoView, which measures x and y against the shown image's
                // bounds and calls this listener only for taps on the image, this stub counts taps
                // anywhere and divides by the whole view's size.
                photoTapListener.onPhotoTap(PhotoView.this, e.getX() / w, e.getY() / h);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
