/*
 * Shows a host's invite as a dialog at nine tenths of the display width, with the host's avatar
 * and name, and lets the user refuse or accept. The constructor registers a callback so the dialog
 * is dismissed when its activity closes. Each button logs a tracking event, then passes the choice
 * to the invite's response listener if it has one; otherwise it opens the matching route, if any,
 * and closes. dismiss hands the intercepted invite back through InterceptorUtils and then clears
 * it, so only the first dismiss releases it.
 */
package com.cyvaza.live.sdk.hn.ui.intercepter.layer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.callback.ActivityCallback;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.intercepter.model.MatchInvite;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配邀请
 */
public class HNMatchInviteNormalDialog extends LiveBaseDialog implements View.OnClickListener {

    private MatchInvite invite;

    private ImageView avatarBg;
    private RelativeLayout avatarLayout;
    private CircleImageView avatar;
    private TextView nickname;
    private TextView info;
    private TextView refuseBtn;
    private TextView acceptBtn;


    public HNMatchInviteNormalDialog(Activity context, MatchInvite inv) {
        super(context);
        invite = inv;
        if (context instanceof MageActivity) {
            ((MageActivity) context).addActivityCallback(new ActivityCallback() {
                @Override
                public void onResult(int resultCode) {

                }

                @Override
                public void onActivityClose() {
                    super.onActivityClose();
                    // Dismissing on activity close also runs the release in dismiss, so the
                    // intercepted invite is returned even when the user never answers.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.live_ui_hn_dialog_match_invite);

        initViews();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A 1080-pixel-wide display gives a 972-pixel dialog; the height keeps whatever the layout
        // params already hold.
        lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);//设置宽度
        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With a null invite the avatar and name are not bound, but the buttons are still wired
        // and simply dismiss.
        if (invite != null) {
            Glide.with(getContext())
                    .load(invite.getAvatarUrl())
                    .error(R.color.main_color_c5c5c5)
                    .placeholder(R.color.main_color_c5c5c5)
                    .dontAnimate()
                    .into(avatar);
            nickname.setText("主持人" + invite.getHostName());
        }
        refuseBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initViews() {
        avatarBg = findViewById(R.id.match_invite_dialog_avatar_bg);
        avatarLayout = findViewById(R.id.match_invite_dialog_avatar_layout);
        avatar = findViewById(R.id.match_invite_dialog_avatar);
        nickname = findViewById(R.id.match_invite_dialog_hn_nickname);
        info = findViewById(R.id.match_invite_dialog_tv_info);
        refuseBtn = findViewById(R.id.match_invite_dialog_btn_refuse);
        acceptBtn = findViewById(R.id.match_invite_dialog_btn_accept);
    }

    @Override
    public void dismiss() {
        // Clearing invite after the release makes a later dismiss, such as one from the
        // activity-close callback, skip the release.
        if (invite != null) {
            // 将被拦截的邀请还回去
            InterceptorUtils.release(invite.getInterceptId());
            invite = null;
        }

        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.match_invite_dialog_btn_refuse) {//拒绝
            LiveSdkManager.getInstance().getEventTracker().onEvent(getContext(), "ptxq_jj", "", "");
            if (invite != null) {
                // A listener takes precedence over routes and receives this dialog; this branch
                // does not dismiss, so closing the dialog is left to the listener.
                if (invite.getResponseListener() != null) {// 响应
                    invite.getResponseListener().onRefuse(this, null);
                } else if (!TextUtils.isEmpty(invite.getRefuseRoute())) {
                    openInviteRoute(invite.getRefuseRoute());
                    dismiss();
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.match_invite_dialog_btn_accept) {//接受
            LiveSdkManager.getInstance().getEventTracker().onEvent(getContext(), "ptxq_js", "", "");
            if (invite != null) {
                if (invite.getResponseListener() != null) {// 响应
                    invite.getResponseListener().onAccept(this, null);
                } else if (!TextUtils.isEmpty(invite.getAcceptRoute())) {
                    openInviteRoute(invite.getAcceptRoute());
                    dismiss();
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    /**
     * 打开跳转路由
     *
     * @param route
     */
    private void openInviteRoute(String route) {
        try {
            // The route is a JSON string. A live room first gets to handle it through
            // handleJumpScheme, and a false result skips the generic dispatch; any other activity
            // goes straight to ActionDispatcher.
            JSONObject jsonObject = new JSONObject(route);
            if (avatarBg != null) {
                // avatarBg serves only to find the hosting activity; without it nothing is
                // dispatched.
                AppCompatActivity mageActivity = ViewUtils.getActivity(avatarBg);
                if (mageActivity != null) {
                    if (mageActivity instanceof LiveRoomActivity) {
                        if (!((LiveRoomActivity) mageActivity).handleJumpScheme(jsonObject)) {
                            return;
                        }
                    }
                    ActionDispatcher.dispatch(mageActivity, jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
