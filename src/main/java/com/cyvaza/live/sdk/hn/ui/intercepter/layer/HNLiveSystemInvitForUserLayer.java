/*
 * Shows a full-screen system invite card, fills it from the invite's anchor data, and runs a
 * countdown on the accept button that accepts automatically when it reaches zero. onCreate
 * inflates the layout and calls initViews, which binds the views and then bindInviteData, which
 * sets the label and sends the first countdown message. The handler carries the seconds left in
 * each message's what field and reposts itself one second later with one less. Tapping close
 * rejects and tapping the button accepts; both paths end in dismiss, which clears the handler so
 * no pending tick can fire afterwards.
 */
package com.cyvaza.live.sdk.hn.ui.intercepter.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.StringUtils;
import syvelio.mage.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.intercepter.model.SystemInvite;
import com.cyvaza.live.sdk.hn.ui.system_invit.manager.SystemInviteManager;

/**
 * 系统邀请用户弹窗
 */
public class HNLiveSystemInvitForUserLayer extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Stays null when the constructor gets null; bindInviteData then returns early, so no content
     * is bound and no countdown starts.
     */
    private SystemInvite invite;

    private CircleImageView avatar;

    private TextView nickname;

    private TextView userInfo;

    private TextView title;

    private TextView subtitle;

    private Button acceptBtn;

    public HNLiveSystemInvitForUserLayer(Context context, SystemInvite inv) {
        super(context);
        if (inv != null) {
            invite = inv;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.live_ui_hn_system_invite_viewer_dialog);

        initViews();

        // Stretches the window to the display's full width and height; the transparent background
        // set next lets the layout draw its own card over the whole screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();//设置宽度
        lp.height = getWindow().getWindowManager().getDefaultDisplay().getHeight();//设置高度
        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    private void initViews(){
        avatar = findViewById(R.id.live_ui_hn_system_invite_viewer_dialog_anchor_avatar);
        nickname = findViewById(R.id.live_ui_hn_system_invite_viewer_dialog_anchor_nickname);
        userInfo = findViewById(R.id.live_ui_hn_system_invite_viewer_dialog_anchor_userinfo);
        title = findViewById(R.id.live_ui_hn_system_invite_viewer_dialog_anchor_title);
        subtitle = findViewById(R.id.live_ui_hn_system_invite_viewer_dialog_anchor_subtitle);
        acceptBtn = findViewById(R.id.live_ui_hn_system_invite_viewer_dialog_anchor_btn);
        ImageView closeImage = findViewById(R.id.live_ui_hn_system_invite_viewer_dialog_anchor_close);
        // Every view sends taps to onClick, but only the close image and the accept button have
        // branches there, so taps on the other views do nothing.
        avatar.setOnClickListener(this);
        nickname.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        title.setOnClickListener(this);
        subtitle.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        bindInviteData();
    }

    private void bindInviteData(){
        if (invite == null || invite.getAnchor() == null) {
            return;
        }
        if (avatar != null && !StringUtils.isEmpty(invite.getAnchor().getAvatarUrl())) {
            Glide.with(getContext())
                    .load(invite.getAnchor().getAvatarUrl())
                    .error(R.color.main_color_c5c5c5)
                    .placeholder(R.color.main_color_c5c5c5)
                    .dontAnimate()
                    .into(avatar);
        }
        if (nickname != null && !StringUtils.isEmpty(invite.getAnchor().getNickName())) {
            nickname.setText(invite.getAnchor().getNickName());
        }
        // Only the value "m" picks the male icon; any other non-empty value picks the female one.
        // Bounds come from the drawable's minimum size because setCompoundDrawables draws nothing
        // without bounds.
        if (nickname != null && !StringUtils.isEmpty(invite.getAnchor().getSex())) {
            Drawable sex = getContext().getDrawable(R.drawable.live_ui_base_sex_man_icon);
            if ("m".equals(invite.getAnchor().getSex())) {
                sex = getContext().getDrawable(R.drawable.live_ui_base_sex_man_icon);
            } else {
                sex = getContext().getDrawable(R.drawable.live_ui_base_sex_woman_icon);
            }
            sex.setBounds(0, 0, sex.getMinimumWidth(), sex.getMinimumHeight());
            nickname.setCompoundDrawables(null, null, sex, null);
        }

        if (userInfo != null) {
            // Appends the age, then one place, each followed by a space, and the province wins
            // over the city. With age 25 and a province P the builder holds "25 P ", which is
            // trimmed to "25 P" and shown as "25  P" with the gap doubled. With no positive age
            // and no place the text stays empty and the view is left unchanged.
            StringBuilder userDetailBuilder = new StringBuilder();
            if (invite.getAnchor().getAge() > 0) {
                userDetailBuilder.append(invite.getAnchor().getAge() + "");
                userDetailBuilder.append(" ");
            }
            if (!StringUtils.isEmpty(invite.getAnchor().getProvinceName())) {
                userDetailBuilder.append(invite.getAnchor().getProvinceName());
                userDetailBuilder.append(" ");
            } else if (!StringUtils.isEmpty(invite.getAnchor().getCityName())) {
                userDetailBuilder.append(invite.getAnchor().getCityName());
                userDetailBuilder.append(" ");
            }
            if (!StringUtils.isEmpty(userDetailBuilder.toString())) {
                userInfo.setText(userDetailBuilder.toString().trim().replace(" ", "  "));
            }
        }

        if (title != null && !StringUtils.isEmpty(invite.getTitle())) {
            title.setText(invite.getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        if (subtitle != null && !StringUtils.isEmpty(invite.getSubtitle())) {
            subtitle.setText(invite.getSubtitle());
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        if (acceptBtn != null) {
            // Five seconds unless the invite gives a positive value. The label is the invite's
            // button text or the default, followed by the seconds and "s", so the default label
            // with 5 gives 接受5s.
            int countdown = 5;
            if (invite.getCountdown() > 0) {
                countdown = invite.getCountdown();
            }
            String txt = "接受";
            if (!TextUtils.isEmpty(invite.getButtonText())) {
                txt = invite.getButtonText();
            }
            BubbleStyler.applyStyle(acceptBtn);
            acceptBtn.setText(String.format("%1$s%2$ds", txt, countdown));

            // 开始倒计时
            Message msg = countdownHandler.obtainMessage(countdown);
            countdownHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // The close image counts as a rejection and the accept button as an acceptance; the
        // response goes out before the dialog is dismissed.
        if(v.getId() == R.id.live_ui_hn_system_invite_viewer_dialog_anchor_close){
            respondInvite(true);
            dismiss();
        }else if(v.getId() == R.id.live_ui_hn_system_invite_viewer_dialog_anchor_btn){
            respondInvite(false);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Removing every callback and message, then dropping the reference, keeps a pending tick
        // from accepting the invite after the dialog is gone.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        super.dismiss();
    }

    /**
     * 响应邀请
     *
     * @param isReject 是否拒绝
     */
    private void respondInvite(boolean isReject) {
        if (acceptBtn == null) {
            return;
        }
        // The activity is resolved from the button's context; if none is found, no response is
        // sent.
        AppCompatActivity mageActivity = ViewUtils.getActivity(acceptBtn);
        if (mageActivity != null) {
            if (isReject) {
                SystemInviteManager.getInstance().reject( mageActivity);
            } else {
                SystemInviteManager.getInstance().accept( mageActivity, invite.getAcceptData());
            }
        }
    }

    /**
     * Each tick redraws the label with msg.what and posts what minus one after 1000 ms. Starting
     * from 5, the ticks run 5 at once, then 4, 3, 2, 1 and 0 at one-second steps, so the automatic
     * accept comes about five seconds after binding.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            // 如果是0，那么就意味着倒计时结束了
            if (msg.what == 0) {
                respondInvite(false);
                // 移除当前倒计时消息
                removeMessages(msg.what);
                dismiss();
                return;
            }

            // Without the button no further tick is scheduled, and the countdown stops.
            if (acceptBtn != null) {
                String txt = "接受";
                if (!TextUtils.isEmpty(invite.getButtonText())) {
                    txt = invite.getButtonText();
                }
                BubbleStyler.applyStyle(acceptBtn);
                acceptBtn.setText(String.format("%1$s%2$ds", txt, msg.what));

                // 移除当前倒计时消息
                removeMessages(msg.what);

                Message countdownMsg = obtainMessage(msg.what - 1);
                sendMessageDelayed(countdownMsg, 1000);
            }
        }
    };
}
