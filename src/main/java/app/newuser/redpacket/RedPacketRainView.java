/*
 * Renders the rain on a game view. One SpriteContainer, added to the game view at construction,
 * holds the falling gift sprites, and the icon image plays the lead-in animations.
 * playRainStartAnimation begins a chain of three one second Landing animations (start, show,
 * hide), each launched when the previous one ends. The first notifies onRainShow as it begins, and
 * the last notifies onRainBegin when it ends. The listener must be set before the chain runs,
 * because it is read without a null check.
 */
package app.newuser.redpacket;

import android.animation.Animator;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.game.AEGameView;
import syvelio.framework.animator.MageAnimator;
import syvelio.framework.animator.Techniques;

import app.game.bitmap.FrameSprite;
import app.redpacket.callback.TaskStateCallback;
import app.live.client.common.module.redpacket.drift.DriftRedPacketSprite;
import app.util.DensityUtils;
import base.ui.effect.game.container.SpriteContainer;

/**
 * 红包雨View层
 */

public class RedPacketRainView {

    private AEGameView rainGameView;
    private ImageView rainIcon;

    private RedPacketRainRequester requester;
    private TaskStateCallback rainListener;
    private SpriteContainer giftAnimator;

    public RedPacketRainView(AEGameView rainGameView, ImageView rainIcon, RedPacketRainRequester requester) {
        initView(rainGameView, rainIcon, requester);
    }

    /**
     * 初始化view
     */
    private void initView(AEGameView rainGameView, ImageView rainIcon, RedPacketRainRequester requester) {
        this.rainGameView = rainGameView;
        this.rainIcon = rainIcon;
        this.requester = requester;

        // 挂载礼物到AEGameView
        giftAnimator = new SpriteContainer();
        giftAnimator.setActive(true);
        // The container stays attached for the life of this view. clearGifts empties it, so a
        // later showGifts refills the same container.
        rainGameView.addSprite(giftAnimator);
        rainGameView.setClickable(true);
    }

    /**
     * 播放图标出现动画，结束后播放隐藏动画
     */
    private void playShowIconAnimation() {
        MageAnimator.with(Techniques.Landing)
                .duration(1000)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        rainIcon.setImageResource(R.drawable.dialog_refresh_icon);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Second link: when the show animation ends, the hide animation plays.
                        hideRainIcon(RedPacketRainView.this);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).playOn(rainIcon);
    }

    /**
     * 播放图标隐藏动画，结束后通知红包雨开始
     */
    private void playHideIconAnimation() {
        MageAnimator.with(Techniques.Landing)
                .duration(1000)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        rainIcon.setImageResource(R.drawable.dialog_support_icon);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Last link: the end of the hide animation tells the listener that the
                        // rain begins, about three seconds after playRainStartAnimation started.
                        getRainListener(RedPacketRainView.this).onRainBegin();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).playOn(rainIcon);
    }

    public void showGifts(ABUniversalActivity activity) {
        if (activity != null) {
            float dWidth = DensityUtils.dpToPx(activity, 100f);
            float dHeight = DensityUtils.dpToPx(activity, 50f);
            // Twelve sprites are created, each 100 by 50 dp converted to pixels. Their delays are
            // i * 600 (0, 600, and so on up to 6600 for the last), so they enter staggered rather
            // than together.
            for (int i = 0; i < 12; i++) {
                FrameSprite<DriftRedPacketSprite> sprite = new DriftRedPacketSprite(activity, requester);
                ((DriftRedPacketSprite) sprite.setFrames(
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_bg_rec))
                        .setDrawWidth(dWidth)
                        .setDrawHeight(dHeight)
                        .setDelay(i * 600) // 初始延迟
                        .setReversed(true)).onStart();
                giftAnimator.add(sprite);
            }
        }
    }

    public void startGame() {
        // The game view resumes only when paused, and pauseGame pauses only when running, so
        // repeated calls do nothing. The gift methods use the same guard with isRunning.
        if (rainGameView != null && rainGameView.isPaused()) {
            rainGameView.resume();
        }
    }

    public void pauseGame() {
        if (rainGameView != null && !rainGameView.isPaused()) {
            rainGameView.pause();
        }
    }

    public void clearGifts() {
        // Clearing does not stop the container. The manager calls pauseGifts first at the end of a
        // round.
        if (giftAnimator != null) {
            giftAnimator.clear();
        }
    }

    public void startGifts() {
        if (giftAnimator != null && !giftAnimator.isRunning()) {
            giftAnimator.start();
        }
    }

    public void pauseGifts() {
        if (giftAnimator != null && giftAnimator.isRunning()) {
            giftAnimator.stop();
        }
    }

    /**
     * Static accessors used from the anonymous animation listeners to reach this instance's
     * listener and icon.
     */
    public static TaskStateCallback getRainListener(RedPacketRainView view) {
        return view.rainListener;
    }

    public static ImageView getRainIcon(RedPacketRainView view) {
        return view.rainIcon;
    }

    public static void showRainIcon(RedPacketRainView view) {
        view.playShowIconAnimation();
    }

    public static void hideRainIcon(RedPacketRainView view) {
        view.playHideIconAnimation();
    }

    public void setRainListener(TaskStateCallback rainListener) {
        this.rainListener = rainListener;
    }

    public void playRainStartAnimation() {
        MageAnimator.with(Techniques.Landing).duration(1000).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Fires when the start animation begins, before the icon image changes, so the
                // manager can make the views visible first.
                getRainListener(RedPacketRainView.this).onRainShow();
                getRainIcon(RedPacketRainView.this).setImageResource(2131231264);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // First link: the end of the start animation plays the show animation.
                showRainIcon(RedPacketRainView.this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(rainIcon);
    }
}
