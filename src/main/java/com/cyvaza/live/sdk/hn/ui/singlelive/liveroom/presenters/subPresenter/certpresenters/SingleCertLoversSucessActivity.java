/*
 * Shows the couple-certification success screen and then closes itself. `initViews` reads both
 * avatar URLs and names from the launching intent, loads the avatars with Glide and composes the
 * tips line. It also adds a code-created SVGA view into the animation container. `onCreate` must
 * run `initViews` before the two animation methods, because both return silently while their views
 * are null. The SVGA asset plays while the info block scales in over 2.5 s; one second after the
 * scale ends the activity finishes. `releaseResources` nulls the SVGA view, which also stops that
 * delayed finish from being scheduled.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.presenters.subPresenter.certpresenters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvaza.live.sdk.hn.ui.framework.HNUniversalActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.hn.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 情侣认证成功页面
 */

public class SingleCertLoversSucessActivity extends HNUniversalActivity {

    private CircleImageView leftAvatar;
    private CircleImageView rightAvatar;
    /**
     * This view is created in code rather than inflated; it is added to `animLayout` and is also
     * the view the delayed finish is posted on.
     */
    private SVGAImageView svgaView;
    private FrameLayout animLayout;
    private RelativeLayout infoLayout;
    private TextView tipsText;

    @Override
    public void onJsonReceived(JSONObject responseObject) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hn_live_activity_cert_loers_success_layout);
        initData();
        initViews();
        playSvgAnimation();

        startScaleAnimation();
    }

    public void initViews() {
        // Missing extras come back empty, and each use below checks `StringUtils.isEmpty` first,
        // so the layout's default content stays in place.
        String leftUrl = IntentParams.getString("leftAvatarUrl",getIntent());
        String rightUrl = IntentParams.getString("rightAvatarUrl",getIntent());
        String leftName = IntentParams.getString("leftName",getIntent());
        String rightName = IntentParams.getString("rightName",getIntent());

        svgaView = new SVGAImageView(this);
        animLayout = findViewById(R.id.hn_live_cert_lovers_success_anim_layout);
        infoLayout = findViewById(R.id.hn_live_cert_lovers_success_info_layout);
        leftAvatar = findViewById(R.id.info_layout_left_avatar);
        rightAvatar = findViewById(R.id.info_layout_right_avatar);
        tipsText = findViewById(R.id.info_layout_tips_tv);

        // When a URL is present, a failed load shows the default list avatar icon; `dontAnimate`
        // skips Glide's crossfade into the circular view.
        if (!StringUtils.isEmpty(leftUrl)) {
            Glide.with(this)
                    .load(leftUrl)
                    .error(R.drawable.hn_live_list_avatar_icon)
                    .dontAnimate()
                    .into(leftAvatar);
        }

        if (!StringUtils.isEmpty(rightUrl)) {
            Glide.with(this)
                    .load(rightUrl)
                    .error(R.drawable.hn_live_list_avatar_icon)
                    .dontAnimate()
                    .into(rightAvatar);
        }

        // The tips text is replaced only when both names are present; names "A" and "B" give
        // "A与B结成情侣有情人终成眷属".
        if (!StringUtils.isEmpty(leftName)&&!StringUtils.isEmpty(rightName)) {
            StringBuilder builder = new StringBuilder();
            builder.append(leftName).append("与").append(rightName).append("结成情侣有情人终成眷属");
            tipsText.setText(builder);
        }

        // The view is added only after the layout views are bound, so `playSvgAnimation` finds a
        // view already in place.
        animLayout.addView(svgaView);
    }

    /**
     *
     * svga动画
     *
     */

    private void playSvgAnimation(){
        // Skips decoding when the view was never created or is already playing, so a repeat call
        // does not restart it.
        if (svgaView == null || svgaView.isAnimating())
            return;
        SVGAParser parser = null;
        try {
            parser = new SVGAParser(svgaView.getContext());
            // Decoding runs asynchronously. Playback starts only in `onComplete`; on error the
            // view stays empty while the scale animation and auto-finish still run.
            parser.decodeFromAssets("cert_lovers_success.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {

                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始缩放
     */
    private void startScaleAnimation(){
        if(infoLayout == null)
            return;
        // Both axes grow from 0 to full size together, so the info block appears to expand from
        // its pivot.
        ObjectAnimator scaleAniX = ObjectAnimator.ofFloat(infoLayout, "scaleX", 0, 1);
        ObjectAnimator scaleAniY = ObjectAnimator.ofFloat(infoLayout, "scaleY", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleAniX).with(scaleAniY);
        // The duration applies to both animators in the set, so the block reaches full size after
        // 2500 ms.
        set.setDuration(2500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // `finish` is posted through the SVGA view's handler 1000 ms after the scale ends,
                // so the screen lives about 3.5 s. If the view was already released, nothing is
                // scheduled and the activity stays open.
                if(svgaView != null)
                    svgaView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if(svgaView != null && svgaView.isAnimating()){
            svgaView.clearAnimation();
        }
        // Clearing the field is what makes a later `onAnimationEnd` skip scheduling `finish`.
        svgaView = null;
    }
}
