// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper.CropImageView; not served here).
// setAspectRatio(x, y) fixes the crop's aspect ratio. setImageUriAsync decodes the image on a worker thread and shows
// it; saveCroppedImageAsync crops the largest centred area of that ratio, writes it to the given Uri (a file Uri
// straight to its file) and tells the listener on the main thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's view, a FrameLayout with a crop window the user can drag, this is a plain
 * ImageView with no crop window.
 */
public class CropImageView extends ImageView {
    public interface OnSaveCroppedImageCompleteListener {
        void onSaveCroppedImageComplete(CropImageView view, Uri uri, Exception error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnSaveCroppedImageCompleteListener saveListener;
    private volatile Bitmap bitmap;
    private int aspectX;
    private int aspectY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
    }

    public void setOnSaveCroppedImageCompleteListener(OnSaveCroppedImageCompleteListener listener) {
        saveListener = listener;
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    b = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap loaded = b;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = loaded;
                        setImageBitmap(loaded);
                    }
                });
            }
        }, "CropImageView-load").start();
    }

    /** The largest centred part of the image with the set aspect ratio (the whole image when none is set). */
    public Bitmap getCroppedImage() {
        Bitmap b = bitmap;
        if (b == null) return null;
        int w = b.getWidth(), h = b.getHeight();
        if (aspectX <= 0 || aspectY <= 0) return b;
        // For a 1000x600 image at 1:1, ch starts at 1000, exceeds 600, so the crop is 600x600 from
        // x 200, y 0.
        int cw = w, ch = (int) ((long) w * aspectY / aspectX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * aspectX / aspectY);
        }
        return Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }

    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality) {
        final Bitmap cropped = getCroppedImage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    if (cropped == null) throw new IllegalStateException("no image loaded");
                    try (OutputStream out = "file".equals(saveUri.getScheme())
                            ? new FileOutputStream(saveUri.getPath())
                            : getContext().getContentResolver().openOutputStream(saveUri)) {
                        cropped.compress(format, quality, out);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Exception err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saveListener != null) saveListener.onSaveCroppedImageComplete(CropImageView.this, saveUri, err);
                    }
                });
            }
        }, "CropImageView-save").start();
    }
}
