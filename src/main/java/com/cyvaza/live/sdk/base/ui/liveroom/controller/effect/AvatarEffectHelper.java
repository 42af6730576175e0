package com.cyvaza.live.sdk.base.ui.liveroom.controller.effect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import syvelio.framework.activity.MageActivity;

/**
 * The effect a user wears on their card: its picture (url) laid over the whole card, loaded by the
 * app's image loader; release() takes it off again (the card closes).
 */
public class AvatarEffectHelper {

    private ImageView effectView;

    public void showEffect(ViewGroup card, String url, MageActivity activity) {
        if (card == null || activity == null || url == null || url.isEmpty()) return;
        release();
        effectView = new ImageView(card.getContext());
        effectView.setScaleType(ImageView.ScaleType.FIT_XY);
        effectView.setClickable(false);
        card.addView(effectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(activity).load(url).into(effectView);
    }

    public void release() {
        if (effectView != null && effectView.getParent() instanceof ViewGroup) {
            ((ViewGroup) effectView.getParent()).removeView(effectView);
        }
        effectView = null;
    }

    public boolean isShowing() {
        return effectView != null && effectView.getVisibility() == View.VISIBLE;
    }
}
