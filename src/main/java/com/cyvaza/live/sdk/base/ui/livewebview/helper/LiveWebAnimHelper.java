package com.cyvaza.live.sdk.base.ui.livewebview.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvaza.live.sdk.base.ui.utils.ResourceDownloader;

import java.io.File;

/**
 * Plays an animation that a web page asks for (JS): the picture at the given URL is faded in over
 * the page, kept for a moment and faded out. The picture is downloaded once (ResourceDownloader).
 */
public class LiveWebAnimHelper implements ResourceDownloader.DownloadListener {

    /** How long the picture stays, in ms. */
    public static final long SHOW_MS = 2000;

    private final Activity activity;
    private final FrameLayout container;
    private final ResourceDownloader downloader = new ResourceDownloader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageView current;

    public LiveWebAnimHelper(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        downloader.setListener(this);
    }

    /** Plays the animation at that URL (nothing for an empty one or without a container). */
    public void play(String anim) {
        if (TextUtils.isEmpty(anim) || container == null) {
            return;
        }
        downloader.download(anim, activity, null);
    }

    @Override
    public void onDownloadFinished(File file, com.cyvaza.live.protocol.events.LiveEvent event) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        if (current != null) {
            container.removeView(current);
        }
        final ImageView view = new ImageView(activity);
        view.setImageBitmap(bitmap);
        view.setAlpha(0f);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        current = view;
        view.animate().alpha(1f).setDuration(300).start();
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        container.removeView(view);
                        if (current == view) {
                            current = null;
                        }
                    }
                }).start();
            }
        }, SHOW_MS);
    }

    public void release() {
        downloader.release();
        main.removeCallbacksAndMessages(null);
    }
}
