/*
 * Shows a lovers certification dialog whose title highlights secondUser's nickname and whose icon
 * shows firstUser's avatar, above three buttons that report to a CertSendListener. The first and
 * third buttons call the listener and dismiss, but only when a listener exists. The second button
 * calls onCancel and leaves the dialog open. The close icon always dismisses. When the context is
 * a MageActivity, the constructor registers a lifecycle listener so that destroying the host
 * activity also dismisses this dialog.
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

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.ActivityLifecycleListener;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.hn.ui.R;

public class HNLoversCertSendDialog extends LiveBaseDialog implements View.OnClickListener {
    /**
     * These view fields stay null until onCreate has run.
     */
    private TextView firstButton ;
    private TextView secondButton ;
    private TextView thirdButton ;
    private TextView titleView ;
    private TextView descView ;
    private ImageView closeButton ;
    private CircleImageView iconView ;
    private LiveUser firstUser;
    private LiveUser secondUser;
    private String message;
    private CertSendListener listener;

    public HNLoversCertSendDialog(Context context, LiveUser firstUser, LiveUser secondUser, String message, CertSendListener listener) {
        super(context);
        this.firstUser = firstUser;
        this.secondUser = secondUser;
        this.message = message;
        this.listener = listener;

        // 宿主页面关闭时一并关闭对话框
        if(context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new ActivityLifecycleListener() {
                @Override
                public void onStateChanged(int opt) {

                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // Qualified this is needed because a bare this here would be the anonymous
                    // lifecycle listener, not the dialog.
                    HNLoversCertSendDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it comes first after super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_hn_room_cert_lovers_send_dialog);
        closeButton = findViewById(R.id.live_ui_hn_cert_lovers_send_dialog_close);
        iconView = findViewById(R.id.live_ui_hn_cert_lovers_send_dialog_icon_iv);
        titleView = findViewById(R.id.live_ui_hn_cert_lovers_send_dialog_title) ;
        descView = findViewById(R.id.live_ui_hn_cert_lovers_send_dialog_desc) ;
        firstButton = findViewById(R.id.live_ui_hn_dialog_send_cert_lovers_btn1) ;
        secondButton = findViewById(R.id.live_ui_hn_dialog_send_cert_lovers_btn2) ;
        thirdButton = findViewById(R.id.live_ui_hn_dialog_send_cert_lovers_btn3) ;
        // All four views share this dialog's onClick, which dispatches by view id.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dialog width is 90% of the display, truncated to an int; for example, 720 px gives 648
        // px.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9); //宽度
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置标题文案
        if (secondUser != null && !TextUtils.isEmpty(secondUser.getNickName())) {
            // A fixed prefix, secondUser's highlighted nickname, then a fixed suffix.
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append((CharSequence) "\u60a8\u9001\u51fa\u4e86\u60c5\u4fa3\u8ba4\u8bc1\u4e13\u5c5e\u793c\u7269\uFF0C\u7533\u8bf7\u4e0e\u7528\u6237")
                    .append((CharSequence) secondUser.getNickName())
                    .setForegroundColor(getContext().getResources().getColor(R.color.live_ui_base_color_ff3058))
                    .append((CharSequence) "\u7ed3\u6210\u60c5\u4fa3");
            titleView.setText(spanUtils.create());
        } else {
            // Used when secondUser is null or has no nickname.
            titleView.setText("\u60a8\u9001\u51fa\u4e86\u60c5\u4fa3\u8ba4\u8bc1\u4e13\u5c5e\u793c\u7269\uFF0C\u7533\u8bf7\u4e0e\u5bf9\u65b9\u7ed3\u6210\u60c5\u4fa3");
        }
        // The description view is always hidden in this dialog.
        descView.setVisibility(View.GONE);
        //头像
        if (firstUser != null && !TextUtils.isEmpty(firstUser.getAvatarUrl())) {
            iconView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(firstUser.getAvatarUrl()).dontAnimate().into(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.live_ui_hn_dialog_send_cert_lovers_btn1){
            if (listener != null) {
                // Dismissal sits inside the null check, so without a listener the button does
                // nothing.
                listener.onSend(firstUser, secondUser);
                dismiss();
            }
        }else if(view.getId() == R.id.live_ui_hn_dialog_send_cert_lovers_btn2){
            if (listener != null) {
                // onCancel does not dismiss; the listener decides what happens next.
                listener.onCancel(firstUser, secondUser);
            }
        }else if (view.getId() == R.id.live_ui_hn_dialog_send_cert_lovers_btn3) {
            if (listener != null) {
                listener.onAgree(firstUser, secondUser, message);
                dismiss();
            }
        }else if(view.getId() == R.id.live_ui_hn_cert_lovers_send_dialog_close){
            // Close dismisses without informing the listener.
            dismiss();
        }
    }

    /**
     * Callbacks for the three buttons; only onAgree also receives message.
     */
    public interface CertSendListener {
        public void onSend(LiveUser firstUser, LiveUser seconedUser);
        public void onCancel(LiveUser firstUser, LiveUser seconedUser);
        public void onAgree(LiveUser firstUser, LiveUser seconedUser, String message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
