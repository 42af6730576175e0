/*
 * Overlays a full-screen gift animation on the activity's content view: an earlier overlay, found
 * by its tag, is removed first, then either an SVGA view is decoded from the URL and played once,
 * or an ImageView loaded by Glide is removed after IMAGE_SHOW_MILLIS. Each overlay removes itself
 * when it ends or fails.
 */
package com.cyvaza.courtship.im.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;


/**
 * 描述：在聊天页上方播放礼物动画：SVGA 动画播放一遍后移除；其他（GIF/图片）显示 3 秒后移除。
 * 同一页面同时只播一个，新的替换旧的。
 */
public class GiftAnimationHelper {

    /**
     * Stored as the overlay view's plain tag value, which is how removeCurrent recognises it.
     */
    static final int TAG_KEY = 0x7f7e0001;

    public static final long IMAGE_SHOW_MILLIS = 3000;

    public static void play(final Activity activity, String animUrl, boolean isSvga) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(animUrl)) {
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        removeCurrent(root);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isSvga) {
            final SVGAImageView view = new SVGAImageView(activity);
            view.setTag(TAG_KEY);
            view.setLoops(1);
            view.setClearsAfterStop(true);
            // The view is added before decoding starts, so a later play call can replace it even
            // while the download is still running.
            root.addView(view, lp);
            try {
                new SVGAParser(activity).decodeFromURL(new URL(animUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // The decode answers asynchronously; if the page is closing by then, the
                        // view is left unstarted.
                        if (activity.isFinishing()) return;
                        view.setVideoItem(videoItem);
                        view.setCallback(new SVGACallback() {
                            @Override
                            public void onFinished() {
                                root.removeView(view);
                            }
                        });
                        view.startAnimation();
                    }

                    @Override
                    public void onError() {
                        root.removeView(view);
                    }
                });
            } catch (MalformedURLException e) {
                // An unparseable URL removes the empty view at once.
                root.removeView(view);
            }
        } else {
            final ImageView view = new ImageView(activity);
            view.setTag(TAG_KEY);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(view, lp);
            Glide.with(activity).load(animUrl).into(view);
            // The timer starts at once, so the 3 seconds include Glide's loading time.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.removeView(view);
                }
            }, IMAGE_SHOW_MILLIS);
        }
    }

    private static void removeCurrent(ViewGroup root) {
        // Walks backwards so removing a child does not shift the indexes still to visit.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            Object tag = root.getChildAt(i).getTag();
            if (tag instanceof Integer && (Integer) tag == TAG_KEY) {
                root.removeViewAt(i);
            }
        }
    }
}
