/*
 * Loads image URLs into ImageViews through Glide, using one shared instance. Each URL method that
 * takes a placeholder funnels into load, which checks that the Fragment is attached or that the
 * Context is not a destroyed Activity. load then calls into, which binds the Glide request to that
 * page and shows the placeholder while loading and on error. For an empty URL, into cancels any
 * earlier request and shows the placeholder at once.
 */
package com.cyvaza.courtship.lib.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 描述：加载网络图片（头像等）到 ImageView：加载中和失败时显示占位图；地址为空时直接显示占位图。
 * 按页面（Fragment/Activity）加载，页面销毁后请求随之取消。
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Fragment fragment, String url, @DrawableRes int placeholder, ImageView view) {
        // A fragment without a context is not attached, and Glide.with(fragment) needs an attached
        // fragment.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        into(Glide.with(fragment), url, placeholder, view);
    }

    public void load(Context context, String url, @DrawableRes int placeholder, ImageView view) {
        // Non-Activity contexts, such as the application context, pass this check; Glide then ties
        // the request to the application rather than to a page.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        into(Glide.with(context), url, placeholder, view);
    }

    public void loadImage(Fragment fragment, String url, @DrawableRes int placeholder, ImageView view) {
        load(fragment, url, placeholder, view);
    }

    public void loadImage(Context context, String url, @DrawableRes int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    /** 不指定占位图：加载中和失败时不显示图片 */
    public void loadImage(Context context, String url, ImageView view) {
        if (context == null || view == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // clear cancels a request still running for this view, so an earlier image cannot land
            // after the view is blanked.
            Glide.with(context).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /** loadImage 在一些条目里的名字 */
    public void loadImager(Context context, String url, @DrawableRes int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    public void display(Context context, String url, @DrawableRes int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    /** 显示本地图片 */
    public void display(Context context, @DrawableRes int resId, ImageView view) {
        // Sets the resource directly, without Glide and without the page checks that the URL
        // methods make.
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    private static void into(RequestManager glide, String url, int placeholder, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // The same cancel is needed when a reused view gets an empty URL after a real one;
            // otherwise the old request could overwrite the placeholder.
            glide.clear(view);
            view.setImageResource(placeholder);
            return;
        }
        // One resource serves as both the loading and the error image, so a failed load looks the
        // same as an empty URL.
        glide.load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
