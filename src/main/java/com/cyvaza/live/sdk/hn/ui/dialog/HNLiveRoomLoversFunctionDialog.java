/*
 * Bottom sheet that shows a user's couple status: the user's avatar on the left, the partner's
 * avatar on the right, a tag and frames chosen by couple type, and a live countdown to the
 * pairing's end time. onCreate sizes the window, binds views, creates a LoversFunctionPresenter
 * with this dialog as its LoversFunctionView, and asks it for user info and instruction images;
 * results arrive through updateUser and setInstructionImages. updateUser starts a once-per-second
 * countdown on timerHandler, which rereads the end time from the stored user on each tick and
 * reverts to the no-partner look when under a second remains. dismiss clears pending ticks.
 */
package com.cyvaza.live.sdk.hn.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.live.protocol.model.CouplesInfoBean;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.dialog.contract.LoversFunctionView;
import com.cyvaza.live.sdk.hn.ui.dialog.presenter.LoversFunctionPresenter;

public class HNLiveRoomLoversFunctionDialog extends LiveBaseDialog implements View.OnClickListener, LoversFunctionView {

    /**
     * 倒计时消息msgId
     */
    public static final int COUNTDOWN_MESSAGE = 10086;

    /**
     * Replaced by the object passed to updateUser, so the countdown handler reads the end time of
     * the most recently received user.
     */
    private LiveUser user;

    private ImageView backButton, instructionsButton, tagImage, funGifImage;

    private ConstraintLayout leftFrameLayout, rightFrameLayout;

    private CircleImageView leftAvatar, rightAvatar;

    private ImageView leftFrame, rightFrame;

    private TextView timeText;

    private ImageView normalInstructionsImage, diamondInstructionsImage;

    /**
     * Kept for the presenter calls and for opening the instruction dialog, whose constructor takes
     * an Activity.
     */
    private Activity activity;

    private LoversFunctionPresenter presenter;

    public HNLiveRoomLoversFunctionDialog(@NonNull Activity activity, LiveUser user) {
        super(activity, R.style.live_hn_purchase_gurard_dialog);
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 无标题布局
        setContentView(R.layout.hn_live_ui_room_lovers_function_dialog);
        // Set after setContentView so the sheet spans the full display width; with BOTTOM gravity
        // and a transparent window background, only the layout's own drawn area is visible.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(attr);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
        // The presenter and every view exist before requestData runs, because the results land in
        // updateUser and setInstructionImages, which write into the bound views.
        presenter = new LoversFunctionPresenter(this);
        requestData();
    }

    public boolean isCurrentUser() {
        // False when no user was given; otherwise compares this dialog's user id with the SDK's
        // current user id.
        return user != null && user.getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId());
    }

    private void requestData() {
        // Dereferences user, so the dialog must be constructed with a non-null LiveUser.
        presenter.loadUserInfo(user.getUserId(), activity);
        presenter.loadInstructionImages(activity);
    }

    /*
     * 获取控件并实例化
     */
    private void initViews() {
        backButton = findViewById(R.id.hn_live_ui_lovers_fun_back);
        instructionsButton = findViewById(R.id.hn_live_ui_lovers_fun_instructions);
        tagImage = findViewById(R.id.hn_live_ui_lovers_fun_tag);
        leftFrameLayout = findViewById(R.id.hn_live_ui_lovers_fun_frame_layout_left);
        leftAvatar = findViewById(R.id.hn_live_ui_lovers_fun_avatar_left);
        leftFrame = findViewById(R.id.hn_live_ui_lovers_fun_frame_left);
        rightFrameLayout = findViewById(R.id.hn_live_ui_lovers_fun_frame_layout_right);
        rightAvatar = findViewById(R.id.hn_live_ui_lovers_fun_avatar_right);
        rightFrame = findViewById(R.id.hn_live_ui_lovers_fun_frame_right);
        timeText = findViewById(R.id.hn_live_ui_lovers_time);
        normalInstructionsImage = findViewById(R.id.hn_live_ui_lovers_instructions_normal);
        diamondInstructionsImage = findViewById(R.id.hn_live_ui_lovers_instructions_diamond);
        funGifImage = findViewById(R.id.hn_live_ui_lovers_fun_gif);

        backButton.setOnClickListener(this);
        instructionsButton.setOnClickListener(this);

        // Both listener methods return false, so Glide handles success and failure as usual and
        // sets the drawable into funGifImage itself; the listener adds no behaviour.
        Glide.with(funGifImage).load(R.drawable.hn_live_lovers_fun_heart).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(funGifImage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hn_live_ui_lovers_fun_back) {
            dismiss();
        } else if (v.getId() == R.id.hn_live_ui_lovers_fun_instructions) {
            // Each click opens a fresh instruction dialog on top, while this dialog stays open
            // underneath.
            new HNLiveRoomLoversInstructionDialog(activity).show();
        }
    }

    @Override
    public void updateUser(LiveUser other) {
        // A null result leaves the stored user and all views untouched.
        if (other == null) {
            return;
        }
        this.user = other;
        // The left avatar is the user, and its error fallback matches the user's gender; the
        // partner's fallback below uses the opposite gender.
        if (user.isMan()) {
            Glide.with(leftAvatar).load(user.getAvatarUrl()).error(R.drawable.hn_live_normal_man_icon).into(leftAvatar);
        } else {
            Glide.with(leftAvatar).load(user.getAvatarUrl()).error(R.drawable.hn_live_normal_female_icon).into(leftAvatar);
        }
        CouplesInfoBean couplesInfoBean = this.user.getCouplesInfoBean();
        // getHas() of 1 marks an existing partner; any other value, or a missing CouplesInfoBean,
        // takes the no-partner branch at the bottom.
        if (couplesInfoBean != null && couplesInfoBean.getHas() == 1) {
            if (user.isMan()) {
                Glide.with(rightAvatar).load(couplesInfoBean.getCouplesAvatarUrl()).error(R.drawable.hn_live_normal_female_icon).into(rightAvatar);
            } else {
                Glide.with(rightAvatar).load(couplesInfoBean.getCouplesAvatarUrl()).error(R.drawable.hn_live_normal_man_icon).into(rightAvatar);
            }
            leftFrame.setVisibility(View.VISIBLE);
            rightFrame.setVisibility(View.VISIBLE);
            // Couple type 0 selects the normal tag and frames; every other value selects the
            // diamond set.
            if (couplesInfoBean.getCouplesType() == 0) {
                tagImage.setImageResource(R.drawable.hn_live_ui_lovers_normal_tag);
                leftFrame.setImageResource(R.drawable.hn_live_ui_lovers_normal_left);
                rightFrame.setImageResource(R.drawable.hn_live_ui_lovers_normal_right);
            } else {
                tagImage.setImageResource(R.drawable.hn_live_ui_lovers_diamond_tag);
                leftFrame.setImageResource(R.drawable.hn_live_ui_lovers_diamond_left);
                rightFrame.setImageResource(R.drawable.hn_live_ui_lovers_diamond_right);
            }
            // Remaining milliseconds until the stored end time; more than one second shows the
            // text and schedules the first tick one second later, while exactly 1000 ms or less
            // takes the expired branch.
            long timeMillis = couplesInfoBean.getEndTimeLong() - System.currentTimeMillis();
            if (timeMillis > 1000) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(formatCountdown(timeMillis));
                timerHandler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE, 1000);
            } else {
                // An expired pairing gets the same reset as having no partner: normal tag, hidden
                // timer and frames, and the placeholder image on the right.
                tagImage.setImageResource(R.drawable.hn_live_ui_lovers_normal_tag);
                timeText.setVisibility(View.INVISIBLE);
                leftFrame.setVisibility(View.INVISIBLE);
                rightFrame.setVisibility(View.INVISIBLE);
                Glide.with(rightAvatar).load(R.drawable.hn_live_ui_user_lovers_no_one).error(R.drawable.hn_live_ui_user_lovers_no_one).into(rightAvatar);
            }
        } else {
            tagImage.setImageResource(R.drawable.hn_live_ui_lovers_normal_tag);
            timeText.setVisibility(View.INVISIBLE);
            leftFrame.setVisibility(View.INVISIBLE);
            rightFrame.setVisibility(View.INVISIBLE);
            Glide.with(rightAvatar).load(R.drawable.hn_live_ui_user_lovers_no_one).error(R.drawable.hn_live_ui_user_lovers_no_one).into(rightAvatar);
        }

    }

    @Override
    public void setInstructionImages(String diamondInstructionsUrl, String normalInstructionsUrl) {
        Glide.with(diamondInstructionsImage).load(diamondInstructionsUrl).into(diamondInstructionsImage);
        Glide.with(normalInstructionsImage).load(normalInstructionsUrl).into(normalInstructionsImage);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the dialog; each COUNTDOWN_MESSAGE redraws the remaining time and reschedules
     * itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0. 健壮性校验
            if (timeText == null || user == null || user.getCouplesInfoBean() == null) {
                return;
            }
            // 1. 逻辑处理
            switch (msg.what) {
                case COUNTDOWN_MESSAGE:
                    // The end time is reread from the current user on every tick rather than
                    // captured once.
                    long timeLeft = user.getCouplesInfoBean().getEndTimeLong() - System.currentTimeMillis();
                    // Here exactly 1000 ms still counts and shows 0天0时0分1秒, while updateUser needs
                    // more than 1000.
                    if (timeLeft >= 1000) {
                        timeText.setText(formatCountdown(timeLeft));
                        sendEmptyMessageDelayed(COUNTDOWN_MESSAGE, 1000);
                    } else {
                        // No further message is sent once time runs out, so the countdown stops
                        // and the card reverts to the no-partner look.
                        tagImage.setImageResource(R.drawable.hn_live_ui_lovers_normal_tag);
                        timeText.setVisibility(View.INVISIBLE);
                        leftFrame.setVisibility(View.INVISIBLE);
                        rightFrame.setVisibility(View.INVISIBLE);
                        Glide.with(rightAvatar).load(R.drawable.hn_live_ui_user_lovers_no_one).error(R.drawable.hn_live_ui_user_lovers_no_one).into(rightAvatar);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /*
     * 格式化倒计时
     */
    public String formatCountdown(long time) {
        // Splits milliseconds into whole days, hours, minutes and seconds by successive division
        // and modulo; products such as 86 400 000 fit in an int. Example: 90 061 000 gives 1 day,
        // remainder 3 661 000 gives 1 hour, remainder 61 000 gives 1 minute and 1 second, so
        // "1天1时1分1秒". Fields are not zero-padded, and any remainder under a second is dropped.
        long days = time / (1000 * 60 * 60 * 24);
        long hours = (time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (time % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (time % (1000 * 60)) / 1000;
        StringBuilder builder = new StringBuilder();
        builder.append(days).append("天").append(hours).append("时").append(minutes).append("分").append(seconds).append("秒");
        return builder.toString();
    }

    @Override
    public void dismiss() {
        // Removes every pending countdown message, so no tick runs against the views after the
        // dialog closes.
        timerHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
