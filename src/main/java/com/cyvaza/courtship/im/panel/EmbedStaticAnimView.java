/*
 * One-shot visual effect: a 200dp image centered in the embed, which pulses and then takes itself
 * off its EmbedMasterLayout. onShow attaches it and starts the pulse. The effect ends at whichever
 * comes first: the end of the animation, a click, or onDismiss. All three paths call
 * removeFromMaster. release only stops the animation it holds.
 */
package com.cyvaza.courtship.im.panel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;
import syvelio.mage.utils.DisplayUtils;

public class EmbedStaticAnimView extends EmbedLayout {

    /**
     * Callers load the picture through getImageView.
     */
    private ImageView iconView;

    private String iconUrl;

    private ScaleAnimation zoomAnimation = null;

    public EmbedStaticAnimView(Context context) {
        super(context);
        initView();
    }

    public EmbedStaticAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmbedStaticAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ImageView getImageView() {
        return iconView;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Run by every constructor, so the image view exists before any show. The whole view is
     * clickable, not just the image.
     */
    public void initView() {
        iconView = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dp2px(getContext(), 200), DisplayUtils.dp2px(getContext(), 200));
        params.gravity = Gravity.CENTER;
        addView(iconView, params);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmbedClick();
            }
        });
    }

    @Override
    public void onShow(EmbedMasterLayout masterLayout) {
        // Cleared to transparent so only the image shows over the master layout.
        setBackgroundColor(Color.TRANSPARENT);
        // Showing an effect that is already attached neither adds it twice nor restarts the pulse.
        if (getParent() == null) {
            // Scales from 1.0 to 1.2 about the image's center over 1000 ms. With repeatCount 1 it
            // plays twice, so the end callback comes after about 2000 ms.
            zoomAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            zoomAnimation.setDuration(1000);
            zoomAnimation.setRepeatCount(1);
            iconView.startAnimation(zoomAnimation);
            zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeFromMaster();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The view is added to the master after the animation is set up.
            masterLayout.addEmbed(this);
        }
    }

    @Override
    public void onDismiss(EmbedMasterLayout masterLayout) {
        // Guarded so dismissing an effect that already removed itself does nothing.
        if (getParent() != null) {
            removeFromMaster();
        }
    }

    /**
     * A click on the icon ends the effect early.
     */
    public void onEmbedClick() {
        removeFromMaster();
    }

    @Override
    public void release() {
        // Nulled after cancel so a second release skips it.
        if (zoomAnimation != null) {
            zoomAnimation.cancel();
            zoomAnimation = null;
        }
    }
}
