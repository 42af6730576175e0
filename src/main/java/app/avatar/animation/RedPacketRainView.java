/*
 * Drives a red-packet rain banner already present in a given layout. It binds the left packet
 * image, tip text, sold-out hint and rank button, starts an endless sway on the packet, and asks
 * RankEntryChecker whether the rank button should show. The initial tip text and sold-out state
 * are read from MmkvStore; setTipText and setVisible let the owner change them afterwards. A click
 * on the rank button opens a web rank page and a click on the sold-out hint shows a toast, each
 * only while the host activity is valid.
 */
package app.avatar.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.batch.factory.BatchFactory;
import app.kv.MmkvStore;
import app.live.call.RankEntryChecker;
import app.live.match.callback.OnStatusListener;
import app.network.ApiClient;
import app.token.TokenStore;
import app.ui.click.ClickListener;
import app.ui.util.ToastUtils;
import app.util.ActivityUtils;
import live.userinfo.cache.UserInfoCache;
import embed.effect.animation.EmbedAnimators;

/**
 * 红包雨控件
 */

public class RedPacketRainView {

    //排行榜入口显隐查询
    private RankEntryChecker animationHelper;
    //宿主activity
    private ABUniversalActivity activity;
    //左侧的红包
    private ImageView leftImage;
    //提示文案
    private TextView tipText;
    //活动达到上限
    private LinearLayout soldOutLayout;
    //右侧入口按钮
    private ImageView rankImage;

    //动画执行时长
    private int animationDuration = 1200;
    //间歇时长
    private int animationStartDelay = 400 * 2;

    /**
     * bindViews must run before setupStatusListener, because the visibility callbacks write to
     * rankImage.
     */
    public RedPacketRainView(ABUniversalActivity activity, View mRedPacketLayout) {
        this.activity = activity;
        // 排行榜入口查询初始化
        animationHelper = new RankEntryChecker();
        // 控件初始化
        bindViews(mRedPacketLayout);

        // 目标入口的显隐
        setupStatusListener();
    }

    /**
     * A failed query and any entry code other than 1 hide the rank button; only code 1 shows it.
     * Both callbacks return without change when the view is no longer valid.
     */
    private void setupStatusListener() {
        if (animationHelper == null) {
            return;
        }

        // 监听目标入口的显隐
        animationHelper.checkVisible(activity, new OnStatusListener() {

            @Override
            public void onStatusText(String message) { // 查询失败

                // 验证： 界面有效性
                if (ActivityUtils.isViewInvalid(rankImage)) {
                    return;
                }

                // 隐藏排行榜入口
                rankImage.setVisibility(View.GONE);
            }

            @Override
            public void onStatusCode(int entryCode) {

                // 验证： 界面有效性
                if (ActivityUtils.isViewInvalid(rankImage)) {
                    return;
                }

                // 显示目标入口
                if (entryCode == 1) {
                    rankImage.setVisibility(View.VISIBLE);
                } else {
                    rankImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // 验证activity
            if (ActivityUtils.isActivityInvalid(activity)) {
                return;
            }

            // 找到控件
            int targetId = v.getId();

            // The rank page URL carries the short token and the current uid as query parameters
            // and is opened through BatchFactory.
            if (targetId == R.id.jy_rank_iv_right) {//右侧入口
                // 跳转到排行榜页面
                BatchFactory
                        .ofString("live_1501")
                        .withString("url", ApiClient.getBaseUrl() + "server-center/rankList/liningList.html?token=" + TokenStore.getShortToken().getValue() + "&uid=" + UserInfoCache.getInstance().getCurrentUser().getUid())
                        .go(activity);

            } else if (targetId == R.id.red_packet_view_soldout_layout) {//红包已经抢完
                // A tap on the sold-out hint only shows a short toast; nothing is requested.
                ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.face_liner_red_packet_more_times));
            }
        }
    };

    /**
     * 绑定控件（界面）
     */
    private void bindViews(View rainView) {

        // 大容器的有效性
        if (rainView == null) {
            return;
        }

        /*
         * 控件关联
         */
        leftImage = rainView.findViewById(R.id.jy_red_packet_rain_iv);
        tipText = rainView.findViewById(R.id.jy_red_packet_tip_text);

        //红包雨已经领完，提示
        soldOutLayout = rainView.findViewById(R.id.red_packet_view_soldout_layout);
        soldOutLayout.setOnClickListener(clickListener);
        //设置提示控件显示的内容
        String tipTime = MmkvStore.getInstance().getString("key_red_packet_rain_tip_content");
        // The tip starts from the text stored under the tip-content key and keeps it until
        // setTipText replaces it.
        tipText.setText(tipTime);
        //是否隐藏 红包雨已经领完 提示控件
        boolean isSoldOut = MmkvStore.getInstance().getBoolean2("key_red_packet_rain_activity_sold_out", false);
        // When the stored flag is false, or absent thanks to the false default, the hint layout is
        // shown; true hides it.
        soldOutLayout.setVisibility(isSoldOut ? View.GONE : View.VISIBLE);

        //排行榜入口
        rankImage = rainView.findViewById(R.id.jy_rank_iv_right);
        rankImage.setOnClickListener(clickListener);

        /**
         * 开启浮动
         */
        startFloatAnimation();
    }

    /**
     * 开始浮动动画（摇曳动画）
     */
    private void startFloatAnimation() {
        // 左侧红包摇曳
        animateView(leftImage);
    }

    /**
     * 摇曳动画
     *
     * @param view 执行动画的控件
     */
    private void animateView(View view) {
        // A missing packet view simply skips the sway. Otherwise the values 0, 30, 0, 30, 0 go to
        // EmbedAnimators.rotationAnimator, and the result plays in a set lasting 1200 ms.
        if (view == null) {
            return;
        }

        // 属性动画 - 摇曳
        ObjectAnimator objectAnimator = EmbedAnimators.rotationAnimator(view, 0.0f, 30.0f, 0.0f, 30.0f, 0.0f);

        // 事件封装
        AnimatorSet animatorSet = new AnimatorSet();

        // 动画时长
        animatorSet.setDuration(animationDuration);

        // 结束后延时重新开始
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // The set restarts itself after each end with an 800 ms delay, so the sway repeats
            // while the host activity is valid.
            @Override
            public void onAnimationEnd(Animator animator) {

                // 验证activity
                if (ActivityUtils.isActivityInvalid(activity)) {
                    // After the first run, each cycle is 800 ms of delay plus 1200 ms of
                    // animation, so a new sway begins every 2 s. Returning here is the only way
                    // the loop ends.
                    return;
                }

                // 间歇时长
                animator.setStartDelay(animationStartDelay);

                // 启动动画
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // 一同动画
        animatorSet.playTogether(objectAnimator);

        // 启动
        animatorSet.start();
    }

    /**
     * 设置文本
     *
     * @param time 提示文案
     */
    public void setTipText(String time) {
        // Requires bindViews to have run with a non-null layout; otherwise tipText is null.
        this.tipText.setText(time);
    }

    /**
     * Shows or hides the tip text and sold-out hint together. true shows the sold-out hint even
     * when the stored flag had hidden it.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            tipText.setVisibility(View.VISIBLE);
            soldOutLayout.setVisibility(View.VISIBLE);
        }else {
            tipText.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.GONE);
        }
    }
}
