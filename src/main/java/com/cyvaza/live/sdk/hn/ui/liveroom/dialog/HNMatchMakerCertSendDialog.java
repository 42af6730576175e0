/*
 * Shows a dialog, 90% of the screen width on a transparent background, that asks the user who
 * should become the matchmaker host after they give the certification gift. The description names
 * the other user in a highlight colour when a nickname is known, and uses a generic sentence
 * otherwise. The buttons for choosing yourself or the other user appear only when that user is
 * non-null and their matchmaker flag is neither 1 nor 2. Every click first reports an analytics
 * event, then calls the matching callback if one is set, then dismisses the dialog.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 红娘认证礼物赠送Dialog
 */
public class HNMatchMakerCertSendDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Receives the user's choice. Both the close icon and the "not now" button end in onClose, so
     * a listener can't tell them apart.
     */
    public interface CertSendCallback {
        void onCertSelf();

        void onCertOther();

        void onClose();
    }

    // 自己的用户信息
    private LiveUser selfUser;

    // 对方的用户信息
    private LiveUser otherUser;

    // Dialog回调
    private CertSendCallback callback;

    /**
     * Both users and the callback may be null. onCreate and onClick check each one before using
     * it.
     */
    public HNMatchMakerCertSendDialog(Context context, LiveUser selfUser, LiveUser otherUser, CertSendCallback callback) {
        super(context);
        this.selfUser = selfUser;
        this.otherUser = otherUser;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_hn_dialog_cert_matchmaker_layout);

        TextView tvDesc = (TextView) findViewById(R.id.live_ui_hn_dialog_cert_matchmaker_desc);
        Button btnSelf = (Button) findViewById(R.id.live_ui_hn_dialog_cert_matchmaker_certself_btn);
        Button btnOther = (Button) findViewById(R.id.live_ui_hn_dialog_cert_matchmaker_certother_btn);
        Button btnNot = (Button) findViewById(R.id.live_ui_hn_dialog_cert_matchmaker_cert_not_btn);
        ImageView ivClose = (ImageView) findViewById(R.id.live_ui_hn_dialog_cert_matchmaker_close_iv);
        btnSelf.setOnClickListener(this);
        btnOther.setOnClickListener(this);
        btnNot.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // The width is a fraction of the display width. For example, a 1080 px wide display gives
        // (int)(1080 * 0.9) = 972 px.
        WindowManager.LayoutParams toastParams = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        toastParams.width = (int)(display.getWidth() * 0.9);
        getWindow().setAttributes(toastParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置描述
        if (otherUser != null && !TextUtils.isEmpty(otherUser.getNickName())) {
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append((CharSequence) "您赠送给用户")
                    .append((CharSequence) otherUser.getNickName()).setForegroundColor(getContext().getResources().getColor(R.color.live_ui_base_color_ff3058))
                    .append((CharSequence) "认证牵线主持人专属礼物，请选择成为牵线主持人的对象");
            tvDesc.setText(spanUtils.create());
        } else {
            tvDesc.setText("您赠送给对方认证牵线主持人专属礼物，请选择成为牵线主持人的对象");
        }
        // 按钮可见性判断
        // 自己不是红娘时显示
        if (selfUser != null && (selfUser.getIsMatchMaker() != 1 && selfUser.getIsMatchMaker() != 2)) {
            // Hidden when the self user is null or already has flag 1 or 2. Any other flag value,
            // 0 included, shows the button.
            btnSelf.setVisibility(View.VISIBLE);
        } else {
            btnSelf.setVisibility(View.GONE);
        }
        // 对方不是红娘时显示
        if (otherUser != null && (otherUser.getIsMatchMaker() != 1 && otherUser.getIsMatchMaker() != 2)) {
            btnOther.setVisibility(View.VISIBLE);
        } else {
            btnOther.setVisibility(View.GONE);
        }

        // Unlike the two choice buttons, these have no condition, so every state of the dialog has
        // a way out.
        btnNot.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The branches differ only in event name and callback. The "not now" button reports
        // gift_gp but calls the same onClose as the close icon.
        if (R.id.live_ui_hn_dialog_cert_matchmaker_close_iv == v.getId()) {
            LiveSdkManager.getInstance().getEventReporter().reportEvent(getContext(), "gift_close", "", "");
            if (callback != null) {
                callback.onClose();
            }
            dismiss();
        } else if (R.id.live_ui_hn_dialog_cert_matchmaker_certself_btn == v.getId()) {
            LiveSdkManager.getInstance().getEventReporter().reportEvent(getContext(), "gift_me", "", "");
            if (callback != null) {
                callback.onCertSelf();
            }
            dismiss();
        } else if (R.id.live_ui_hn_dialog_cert_matchmaker_certother_btn == v.getId()) {
            LiveSdkManager.getInstance().getEventReporter().reportEvent(getContext(), "gift_him", "", "");
            if (callback != null) {
                callback.onCertOther();
            }
            dismiss();
        } else if (R.id.live_ui_hn_dialog_cert_matchmaker_cert_not_btn == v.getId()) {
            LiveSdkManager.getInstance().getEventReporter().reportEvent(getContext(), "gift_gp", "", "");
            if (callback != null) {
                callback.onClose();
            }
            dismiss();
        }
    }
}
