/*
 * Shows a request from firstUser for a lovers certification, with firstUser's nickname highlighted
 * inside a fixed text and their avatar above three action buttons. Each button first logs a
 * tracker event, then hands firstUser, secondUser and, for two of the buttons, message to the
 * CertApplyListener given in the constructor. The dialog dismisses itself after onAccept or
 * onConfirm, but only when a listener exists. The view button leaves it open. The close icon is
 * hidden in onCreate, although its click handling stays wired.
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

public class HNLoversCertApplyDialog extends LiveBaseDialog implements View.OnClickListener {
    /**
     * The applicant; may be null, in which case onCreate shows a text without a name and hides the
     * avatar.
     */
    private LiveUser firstUser;
    private LiveUser secondUser;
    /**
     * Never displayed; passed through unchanged to onAccept and onConfirm.
     */
    private String message;
    private CertApplyListener listener;

    public HNLoversCertApplyDialog(Context context, LiveUser firstUser, LiveUser secondUser, String message, CertApplyListener listener) {
        super(context);
        this.firstUser = firstUser;
        this.secondUser = secondUser;
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_hn_dialog_apply_cert_lovers_layout);
        CircleImageView head = findViewById(R.id.live_ui_hn_dialog_apply_cert_lovers_head_iv);
        TextView contentTV = findViewById(R.id.live_ui_hn_dialog_apply_cert_lovers_content);
        TextView btnIgnore = findViewById(R.id.live_ui_hn_dialog_apply_cert_lovers_btn1);
        TextView btnReview = findViewById(R.id.live_ui_hn_dialog_apply_cert_lovers_btn2);
        TextView btnAgree = findViewById(R.id.live_ui_hn_dialog_apply_cert_lovers_btn3);
        ImageView btnClose = findViewById(R.id.live_ui_hn_dialog_apply_cert_lovers_close_iv);

        // The dialog itself is the one click listener for all four views; onClick tells them apart
        // by view id.
        btnIgnore.setOnClickListener(this);
        btnReview.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the width to 90% of the display width, truncated to an int; for example, a 1080 px
        // display gives 972 px.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9); //宽度
        getWindow().setAttributes(params);
        // A transparent window background lets the layout's own shape and corners show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置申请文案
        if (firstUser != null && !TextUtils.isEmpty(firstUser.getNickName())) {
            // Built from a fixed prefix, the nickname and a fixed suffix, with the highlight
            // colour set right after the nickname is appended.
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append((CharSequence) "\u7528\u6237").append((CharSequence) firstUser.getNickName()).setForegroundColor(getContext().getResources().getColor(R.color.live_ui_base_color_ff3058)).append((CharSequence) "\u9001\u7ed9\u60a8\u60c5\u5b9a\u7ec8\u8eab\uFF0C\u7533\u8bf7\u4e0e\u60a8\u8ba4\u8bc1\u60c5\u4fa3");
            contentTV.setText(spanUtils.create());
        } else {
            // Used when there is no applicant or the nickname is empty; the text carries no name.
            contentTV.setText("\u7528\u6237\u9001\u7ed9\u60a8\u60c5\u5b9a\u7ec8\u8eab\uFF0C\u7533\u8bf7\u4e0e\u60a8\u8ba4\u8bc1\u60c5\u4fa3");
        }
        //头像
        if (firstUser != null && !TextUtils.isEmpty(firstUser.getAvatarUrl())) {
            head.setVisibility(View.VISIBLE);
            // dontAnimate shows the loaded image directly, without a transition.
            Glide.with(getContext()).load(firstUser.getAvatarUrl()).dontAnimate().into(head);
        } else {
            head.setVisibility(View.GONE);
        }
        // Visibilities are set explicitly here, so they do not depend on the layout's defaults.
        btnIgnore.setVisibility(View.VISIBLE);
        btnReview.setVisibility(View.VISIBLE);
        btnAgree.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Closing only logs and dismisses; the listener is not told.
        if (R.id.live_ui_hn_dialog_apply_cert_lovers_close_iv == view.getId()) {
            LiveSdkManager.getInstance().getTracker().trackEvent(getContext(),
                    "cp_close3", "", "");
            dismiss();
        } else if (R.id.live_ui_hn_dialog_apply_cert_lovers_btn1 == view.getId()) {
            LiveSdkManager.getInstance().getTracker().trackEvent(getContext(),
                    "cp_jj", "", "");
            // Without a listener this button only logs the event and the dialog stays open.
            if (listener != null) {
                listener.onAccept(firstUser, secondUser, message);
                dismiss();
            }
        } else if (R.id.live_ui_hn_dialog_apply_cert_lovers_btn2 == view.getId()) {
            //查看
            LiveSdkManager.getInstance().getTracker().trackEvent(getContext(),
                    "cp_ck", "", "");
            // Does not dismiss, so the dialog stays up after viewing.
            if (listener != null) {
                listener.onView(firstUser, secondUser);
            }
        } else if (R.id.live_ui_hn_dialog_apply_cert_lovers_btn3 == view.getId()) {
            //同意
            LiveSdkManager.getInstance().getTracker().trackEvent(getContext(),
                    "cp_agree", "", "");
            // Same rule as the first button: dismissal happens only when a listener was given.
            if (listener != null) {
                listener.onConfirm(firstUser, secondUser, message);
                dismiss();
            }
        }
    }

    /**
     * Callbacks for the three buttons; the close icon has none.
     */
    public interface CertApplyListener {
        public void onAccept(LiveUser firstUser, LiveUser seconedUser, String message);
        public void onView(LiveUser firstUser, LiveUser seconedUser);
        public void onConfirm(LiveUser firstUser, LiveUser seconedUser, String message);
    }
}
