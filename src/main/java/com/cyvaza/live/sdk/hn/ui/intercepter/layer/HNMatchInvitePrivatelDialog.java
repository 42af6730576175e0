/*
 * Shows a private invite from a host as a dialog at nine tenths of the display width, with avatar,
 * host name and an optional description, and lets the user refuse or accept. The constructor hooks
 * the host activity's close event so the dialog dismisses itself. Each button logs its own
 * tracking key, then either passes the choice to the invite's response listener or opens the
 * matching route and closes. dismiss returns the intercepted invite through InterceptorUtils and
 * clears the reference, so the release happens at most once per invite.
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
import syvelio.mage.utils.StringUtils;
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
 * 私人匹配邀请
 */
public class HNMatchInvitePrivatelDialog extends LiveBaseDialog implements View.OnClickListener {

    private MatchInvite invite;

    private ImageView avatarBg;
    private RelativeLayout avatarLayout;
    private CircleImageView avatar;
    private TextView nickname;
    private TextView info;
    private TextView descText;
    private TextView refuseBtn;
    private TextView acceptBtn;


    public HNMatchInvitePrivatelDialog(Activity context, MatchInvite inv) {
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
                    // Closing through this callback also runs the release in dismiss, so an
                    // unanswered invite is still handed back.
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

        setContentView(R.layout.live_ui_hn_dialog_match_invite_private);

        initViews();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A 1080-pixel-wide display gives a 972-pixel dialog; the height keeps whatever the layout
        // params already hold.
        lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);//设置宽度
        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With a null invite nothing is bound and the description keeps its layout visibility,
        // while the buttons still dismiss.
        if (invite != null) {
            Glide.with(getContext())
                    .load(invite.getAvatarUrl())
                    .error(R.color.main_color_c5c5c5)
                    .placeholder(R.color.main_color_c5c5c5)
                    .dontAnimate()
                    .into(avatar);
            nickname.setText("主持人" + invite.getHostName());
            // An empty or null description hides the line with GONE so it takes no space;
            // otherwise the line is shown with the text.
            if(!StringUtils.isEmpty(invite.getDescription())){
                descText.setVisibility(View.VISIBLE);
                descText.setText(invite.getDescription());
            }else{
                descText.setVisibility(View.GONE);
            }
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
        descText = findViewById(R.id.match_invite_dialog_tv_desc);
        refuseBtn = findViewById(R.id.match_invite_dialog_btn_refuse);
        acceptBtn = findViewById(R.id.match_invite_dialog_btn_accept);
    }

    @Override
    public void dismiss() {
        // Clearing invite after the release makes repeated dismiss calls, from a button and then
        // the activity-close callback for instance, skip a second release.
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
            LiveSdkManager.getInstance().getEventTracker().onEvent(getContext(), "zsxq_jj", "", "");
            if (invite != null) {
                // The listener wins over routes and receives this dialog; no dismiss happens here,
                // so the listener decides when the dialog closes.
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
            LiveSdkManager.getInstance().getEventTracker().onEvent(getContext(), "zsxq_js", "", "");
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
            // The route string must be a JSON object. Inside a live room, handleJumpScheme gets
            // first say and a false result stops the generic dispatch; other activities go
            // straight to ActionDispatcher.
            JSONObject jsonObject = new JSONObject(route);
            if (avatarBg != null) {
                // avatarBg is used only to find the hosting activity; without it the route is
                // dropped.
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
