/*
 * Full-screen, transparent, untitled dialog for the anchor. It shows an invitation title and
 * subtitle and a confirm button that counts down, then closes itself. The countdown handler
 * carries the remaining seconds in `msg.what`: each message relabels the button and posts the next
 * lower count one second later, and a count of 0 dismisses the dialog. The first message is sent
 * from `bindData` during `onCreate`. `dismiss` drops every pending message and clears the handler,
 * so the countdown stops whether the user taps or time runs out.
 */
package com.cyvaza.live.sdk.hn.ui.system_invit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.hn.ui.R;

public class HNLiveSystemInvitForAnchorDialog extends LiveBaseDialog implements View.OnClickListener {
    // 标题
    private TextView titleView;
    // 副标题
    private TextView subtitleView;
    // 按钮
    private TextView confirmButton;
    // 关闭按钮
    private ImageView closeButton;

    // 倒计时秒数
    private int countdownSeconds;
    // 标题
    private String title;
    // 副标题
    private String subtitle;


    // 倒计时
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 数据检测
            if (msg == null)
                return;

            // 取出剩余秒数
            int count = msg.what;
            if (count == 0) {
                // Messages are keyed by their count, so this removes any other queued message for
                // 0 before closing.
                removeMessages(count);
                // 倒计时结束，直接关闭
                dismiss();
                return;
            }

            // 显示剩余时间，但是先检测一下View是否创建
            if (confirmButton == null)
                return;
            BubbleStyler.applyStyle(confirmButton, getContext());
            // For a count of 3 the label reads "知道了3s", then 2s and 1s; at 0 the dialog closes,
            // about 3 s after it first showed.
            confirmButton.setText(String.format("知道了%1$ds", count));

            // 自己发消息给自己，记得调用前先移除上一个计数消息
            removeMessages(count);
            // Removing queued copies of the current count before posting `count - 1` keeps a
            // single chain running, so the label does not skip numbers.
            sendMessageDelayed(obtainMessage(count - 1), 1000);
        }
    };

    /**
     * 创建弹窗
     */
    public HNLiveSystemInvitForAnchorDialog(Context context) {
        super(context);
    }

    public HNLiveSystemInvitForAnchorDialog(Context context,String title,String subTitle,int countdownSeconds) {
        super(context);
        this.title = title;
        this.subtitle = subTitle;
        this.countdownSeconds = countdownSeconds;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before `setContentView`, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_hn_system_invite_anchor_dialog);
        initViews();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width and height are set to the display's pixel size, and together with the transparent
        // background the dialog's own layout fills the screen.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        titleView = findViewById(R.id.live_ui_hn_system_invite_anchor_dialog_title);
        subtitleView = findViewById(R.id.live_ui_hn_system_invite_anchor_dialog_subtitle);
        confirmButton = findViewById(R.id.live_ui_hn_system_invite_anchor_dialog_btn);
        closeButton = findViewById(R.id.live_ui_hn_system_invite_anchor_dialog_close);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The close button keeps its click listener but is hidden, so normally only the confirm
        // button or the countdown closes the dialog.
        closeButton.setVisibility(View.GONE);

        bindData();
    }

    /**
     * 绑定数据
     *
     */
    private void bindData(){
        // base info
        if (titleView != null && !StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (subtitleView != null && !StringUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }

        if (confirmButton != null) {
            BubbleStyler.applyStyle(confirmButton, getContext());
        }

        // 开始倒计时
        if (countdownSeconds <= 0)
            countdownSeconds = 5;
        Message countdownMsg = countdownHandler.obtainMessage(countdownSeconds);
        // Sent without delay, so the full count shows on the button straight away.
        countdownHandler.sendMessage(countdownMsg);
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss; no separate result is reported for either choice.
        if (v.getId() == R.id.live_ui_hn_system_invite_anchor_dialog_btn) {
            // 知道了！
            dismiss();
        } else if (v.getId() == R.id.live_ui_hn_system_invite_anchor_dialog_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // 关闭之前，停止倒计时
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            // Setting the field to null makes a second `dismiss` skip this block.
            countdownHandler = null;
        }

        super.dismiss();
    }
}
