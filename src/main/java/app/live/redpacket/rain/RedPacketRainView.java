/*
 * Drives a small red-packet-rain banner inside a given layout. The constructor binds the views at
 * once and reads the tip text and sold-out flag from MmkvStore. It also makes the banner show a
 * sold-out toast on click and starts an endless swing of the left image. setTimeText and
 * setContentVisible change the tip and the layout later, and they need the views to have been
 * bound from a non-null layout.
 */
package app.live.redpacket.rain;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.kv.MmkvStore;
import app.ui.util.ToastUtils;
import app.ui.listener.ClickListener;
import app.util.ActivityUtils;
import embed.effect.animation.EmbedAnimators;

/**
 * 小红包雨view
 */

public class RedPacketRainView {

    private Activity activity;  //页面
    private ImageView floatImage;  //左侧图片
    private TextView tipText;       //右侧文案
    private LinearLayout ruleLayout; //整个布局
    /**
     * Length of one swing run in milliseconds.
     */
    private int animDuration = 1200;

    /**
     * Wait in milliseconds before each rerun after the first.
     */
    private int animStartDelay = 800;


    public RedPacketRainView(Activity activity, View layout) {
        this.activity = activity;
        bindViews(layout);
    }

    /**
     * 绑定视图
     */
    private void bindViews(View parent) {
        // With a null layout, no view is bound and no animation starts.
        if (parent != null) {

            floatImage =  parent.findViewById(R.id.imgRedPacketRainFloatAnim);
            tipText = parent.findViewById(R.id.tvRedPacketRainTip);
            ruleLayout = parent.findViewById(R.id.redPacketRainLayout);

            // The stored tip is shown until setTimeText replaces it.
            String content = MmkvStore.getInstance().getString("key_red_packet_rain_tip_content");
            tipText.setText(content);

            // A click anywhere on the layout only shows the sold-out toast.
            ruleLayout.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.redpacket_countdown_activity_sold_out));
                }
            });
            // The flag defaults to false, so the layout is visible unless true has been stored.
            boolean isSoldOut = MmkvStore.getInstance().getBoolean2("key_red_packet_rain_activity_sold_out", false);
            ruleLayout.setVisibility(isSoldOut ? View.GONE : View.VISIBLE);

            startFloatAnimation();
        }
    }

    /**
     * 开启动画
     */
    private void startFloatAnimation() {
        // 左边红包晃动动画
        animateView(floatImage);
    }

    private void animateView(View view) {
        if (view == null) return;

        ObjectAnimator rotateAnimator = EmbedAnimators.rotationAnimator(view,
                0, 30, 0, 30, 0);

        AnimatorSet rotateSet = new AnimatorSet();
        rotateSet.setDuration(animDuration);
        // 重复播放：第一次播放不做延迟，之后每次结束后延迟再重新播放
        rotateSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restarting on end loops while the page is valid. The first run has no delay; each later one
                // waits 800 ms, giving one 1200 ms swing every 2000 ms.
                if (ActivityUtils.isActivityInvalid(activity)) return;
                // The delay set on the set stays for later runs, so only the first run starts at
                // once.
                animator.setStartDelay(animStartDelay);
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rotateSet.playTogether(rotateAnimator);
        rotateSet.start();
    }

    /**
     * 设置时间文案
     */
    public void setTimeText(String time) {
        tipText.setText(time);
    }

    /**
     * 显示隐藏文案区域
     */
    public void setContentVisible(boolean show) {
        // The tip and the whole layout are shown or hidden together. Showing overrides the GONE
        // state that bindViews sets when sold out.
        if (show) {
            tipText.setVisibility(View.VISIBLE);
            ruleLayout.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.GONE);
        }
    }

}
