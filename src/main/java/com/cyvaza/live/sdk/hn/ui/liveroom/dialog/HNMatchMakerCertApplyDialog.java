/*
 * Shows a matchmaker certification request from firstUser, with their nickname highlighted in a
 * fixed text and their avatar, above three buttons and a visible close icon. Each of the three
 * buttons logs its own tracker event, calls the matching MatchMakerCertListener method if a
 * listener exists, and then dismisses. Unlike the lovers dialogs, dismissal here does not depend
 * on a listener. The close icon dismisses without logging or calling the listener.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.hn.ui.R;

public class HNMatchMakerCertApplyDialog extends LiveBaseDialog implements View.OnClickListener{
    private LiveUser firstUser;
    private LiveUser secondUser;
    private MatchMakerCertListener listener;

    /**
     * Stores the two users and the listener for onCreate and onClick; no message is kept.
     */
    public HNMatchMakerCertApplyDialog(Context context, LiveUser firstUser, LiveUser seconedUser, MatchMakerCertListener listener) {
        super(context);
        this.firstUser = firstUser;
        this.secondUser = seconedUser;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_hn_dialog_apply_cert_matchmaker_layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 90% of the display width, truncated; for example, a 1080 px display gives 972
        // px.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9); //宽度
        getWindow().setAttributes(params);
        // Clearing the window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CircleImageView head = findViewById(R.id.live_ui_hn_dialog_apply_cert_matchmaker_head_iv);
        TextView contentTV = findViewById(R.id.live_ui_hn_dialog_apply_cert_matchmaker_content);
        TextView btnIgnore = findViewById(R.id.live_ui_hn_dialog_apply_cert_matchmaker_btn1);
        TextView btnReview = findViewById(R.id.live_ui_hn_dialog_apply_cert_matchmaker_btn2);
        TextView btnAgree = findViewById(R.id.live_ui_hn_dialog_apply_cert_matchmaker_btn3);
        ImageView btnClose = findViewById(R.id.live_ui_hn_dialog_apply_cert_matchmaker_close_iv);

        // All four views route to onClick, which compares view ids.
        btnIgnore.setOnClickListener(this);
        btnReview.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        //设置申请文案
        if (firstUser != null && !TextUtils.isEmpty(firstUser.getNickName())) {
            SpanUtils spanUtils = new SpanUtils();
            // Prefix, then the highlighted nickname, then a fixed suffix.
            spanUtils.append((CharSequence) "\u7528\u6237").append((CharSequence) firstUser.getNickName()).setForegroundColor(getContext().getResources().getColor(R.color.live_ui_base_color_ff3058)).append((CharSequence) "\u7533\u8bf7\u4e3a\u60a8\u8ba4\u8bc1\u7275\u7ebf\u4e3b\u6301\u4eba");
            contentTV.setText(spanUtils.create());
        } else {
            // Fallback text used when firstUser is null or has no nickname.
            contentTV.setText("\u6709\u7528\u6237\u7533\u8bf7\u4e3a\u60a8\u8ba4\u8bc1\u7275\u7ebf\u4e3b\u6301\u4eba");
        }
        //头像
        if (firstUser != null && !TextUtils.isEmpty(firstUser.getAvatarUrl())) {
            head.setVisibility(View.VISIBLE);
            // Shows the avatar without a transition; it is hidden when there is no URL.
            Glide.with(getContext()).load(firstUser.getAvatarUrl()).dontAnimate().into(head);
        } else {
            head.setVisibility(View.GONE);
        }
        btnIgnore.setVisibility(View.VISIBLE);
        btnReview.setVisibility(View.VISIBLE);
        btnAgree.setVisibility(View.VISIBLE);
        // Unlike the lovers request dialog, the close icon is shown here.
        btnClose.setVisibility(View.VISIBLE);

    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Close only dismisses; no event is logged and the listener is not called.
        if (R.id.live_ui_hn_dialog_apply_cert_matchmaker_close_iv == view.getId()) {
            dismiss();
        } else if (R.id.live_ui_hn_dialog_apply_cert_matchmaker_btn1 == view.getId()) {
            LiveSdkManager.getInstance().getTracker().trackEvent(getContext(),
                    "rgift_gp", "", "");
            if (listener != null) {
                // The first button maps to onAccept.
                listener.onAccept(firstUser, secondUser);
            }
            // Dismisses whether or not a listener was given.
            dismiss();
        } else if (R.id.live_ui_hn_dialog_apply_cert_matchmaker_btn2 == view.getId()) {
            LiveSdkManager.getInstance().getTracker().trackEvent(getContext(),
                    "rgift_qx", "", "");
            if (listener != null) {
                // The second button maps to onRefuse, then dismisses.
                listener.onRefuse(firstUser, secondUser);
            }
            dismiss();
        } else if (R.id.live_ui_hn_dialog_apply_cert_matchmaker_btn3 == view.getId()) {
            LiveSdkManager.getInstance().getTracker().trackEvent(getContext(),
                    "rgift_js", "", "");
            if (listener != null) {
                // The third button maps to onDecline, then dismisses.
                listener.onDecline(firstUser, secondUser);
            }
            dismiss();
        }
    }

    /**
     * Each method gets both users; there is no callback for the close icon.
     */
    public interface MatchMakerCertListener {
        public void onRefuse(LiveUser firstUser, LiveUser seconedUser);
        public void onAccept(LiveUser firstUser, LiveUser seconedUser);
        public void onDecline(LiveUser firstUser, LiveUser seconedUser);
    }
}
