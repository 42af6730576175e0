/*
 * Shows a full-screen notice that two users became a couple, then closes itself. onCreate fills
 * two avatars and a caption from intent extras and adds a code-built SVGA view to a frame. It then
 * starts a looping asset animation and a 2.5 s scale-in of the info block. When the scale-in ends,
 * the page finishes one second later through a Runnable posted on the SVGA view. releaseAnimation
 * clears and drops that view, which also stops the SVGA replay guard and the delayed close from
 * firing.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters;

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
 * 情侣结成通知页面
 *
 */
public class HNCertLoversSucessActivity extends HNUniversalActivity {
    //svga动画
    private SVGAImageView animView;

    //动画显示位置
    private FrameLayout animLayout;

    //信息内容布局
    private RelativeLayout infoLayout;

    //左边头像
    private CircleImageView leftAvatar;

    //右边头像
    private CircleImageView rightAvatar;

    //描述
    private TextView tipsText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById returns null without it.
        setContentView(R.layout.hn_live_activity_cert_loers_success_layout);

        hideTitleBar();

        // Must run before both animations: playSvgaAnimation needs animView and playScaleAnimation
        // needs infoLayout.
        initViews();

        playSvgaAnimation();

        playScaleAnimation();
    }

    @Override
    public void onJsonReceived(JSONObject result) {
    }

    /**
     * 页面控件初始化
     */
    public void initViews() {
        // All four values come from intent extras, so the launching code must use these exact
        // keys.
        String leftAvatarUrl = IntentParams.getString("leftAvatarUrl", getIntent());
        String rightAvatarUrl = IntentParams.getString("rightAvatarUrl", getIntent());
        String left_name = IntentParams.getString("leftName", getIntent());
        String right_name = IntentParams.getString("rightName", getIntent());

        // Built in code rather than inflated, then attached to animLayout as the last step of this
        // method.
        animView = new SVGAImageView(this);
        animLayout = (FrameLayout) findViewById(R.id.hn_live_cert_lovers_success_anim_layout);
        infoLayout = (RelativeLayout) findViewById(R.id.hn_live_cert_lovers_success_info_layout);
        leftAvatar = (CircleImageView) findViewById(R.id.info_layout_left_avatar);
        rightAvatar = (CircleImageView) findViewById(R.id.info_layout_right_avatar);
        tipsText = (TextView) findViewById(R.id.info_layout_tips_tv);


        //左边头像赋值
        if(!StringUtils.isEmpty(leftAvatarUrl)){
            Glide.with(this).load(leftAvatarUrl).placeholder(R.drawable.hn_live_list_avatar_icon).circleCrop().into(leftAvatar);
        }

        //右边头像赋值
        if(!StringUtils.isEmpty(rightAvatarUrl)){
            Glide.with(this).load(rightAvatarUrl).placeholder(R.drawable.hn_live_list_avatar_icon).circleCrop().into(rightAvatar);
        }

        // The caption is set only when both names are present. For example, names "A" and "B"
        // produce "A与B结成情侣有情人终成眷属".
        if(!StringUtils.isEmpty(left_name) && !StringUtils.isEmpty(right_name)) {
            StringBuilder str = new StringBuilder();
            str.append(left_name).append("与").append(right_name).append("结成情侣有情人终成眷属");
            tipsText.setText(str);
        }


        animLayout.addView(animView);
    }

    /**
     * svga动画播放方法
     */
    private void playSvgaAnimation() {
        // Skips decoding when the view is already playing, or when releaseAnimation has nulled it.
        if(animView != null && !animView.isAnimating()){
            try{
                SVGAParser parser = new SVGAParser(animView.getContext());
                // The asset is decoded by the parser, and playback starts only in onComplete. A
                // parse error leaves the view blank.
                parser.decodeFromAssets("cert_lovers_success.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        animView.setVideoItem(videoItem);
                        animView.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 信息块缩放动画播放方法
     */
    private void  playScaleAnimation(){
        if(infoLayout == null){
            return;
        }

        // Both axes grow from 0 to 1, so the block expands from its pivot, which by default is the
        // centre.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(infoLayout, "scaleX", new float[]{0F, 1F});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(infoLayout, "scaleY", new float[]{0F, 1F});

        AnimatorSet animSet = new AnimatorSet();//新建AnimatorSet对象
        //同时执行
        animSet.play(animatorX).with(animatorY);
        // The duration applies to both child animators, so the two axes finish together.
        animSet.setDuration(2500);//给动画设置时长
        //设置动画监听器
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后延时关闭页面
                if(animView != null){
                    // Closes about 3.5 s after the scale-in starts: 2500 ms of animation plus a
                    // 1000 ms delay. If animView is already null, nothing is posted and the page
                    // stays open.
                    animView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //开始动画
        animSet.start();
    }


    /**
     * 释放动画
     */
    @Override
    public void releaseAnimation() {
        // Nulling animView also disables the delayed finish in onAnimationEnd and the replay in
        // playSvgaAnimation.
        super.releaseAnimation();
        if(animView != null && animView.isAnimating()){
            animView.clearAnimation();
        }
        animView = null;
    }

}
