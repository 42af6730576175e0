/*
 * Dialog that shows a settlement summary after a live session, taking its values from an
 * FLLiveRoomCloseAnAccountBean. onCreate inflates the layout, finds the views and then binds the
 * bean into them, in that order. The dialog listens to its own dismissal and finishes the owning
 * end-call activity, so closing the panel by any route also leaves that screen.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomEndCallActivity;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomCloseAnAccountBean;

import app.util.StringUtils;

import app.image.loader.ImageLoader;

/**
 * 用途：直播结束后的账单提示面板
 */
public class FLLiveRoomCloseAnAccountPanel extends AppCompatDialog implements DialogInterface.OnDismissListener {

    /**
     * Source of every value shown; when it is null, the layout's default texts remain.
     */
    private FLLiveRoomCloseAnAccountBean bean;

    private CircleImageView avatarView;

    private TextView nameView;

    private TextView durationView;

    private TextView incomeView;

    private TextView messageView;

    /**
     * Used both as the image-loading context and as the screen to finish on dismiss.
     */
    private FLLiveRoomEndCallActivity activity;

    public FLLiveRoomCloseAnAccountPanel(FLLiveRoomEndCallActivity activity, FLLiveRoomCloseAnAccountBean bean) {
        // Delegates with the custom dialog theme; the same bean and activity are assigned again
        // after the delegation returns.
        this(activity, R.style.liv_sdk_ui_custom_dialog_theme, bean);
        this.bean = bean;
        this.activity = activity;
    }

    public FLLiveRoomCloseAnAccountPanel(FLLiveRoomEndCallActivity activity, int theme, FLLiveRoomCloseAnAccountBean bean) {
        super(activity, theme);
        this.bean = bean;
        this.activity = activity;
    }

    public FLLiveRoomCloseAnAccountPanel(FLLiveRoomEndCallActivity activity, boolean cancelable, OnCancelListener cancelListener, FLLiveRoomCloseAnAccountBean bean) {
        super(activity, cancelable, cancelListener);
        this.bean = bean;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liv_sdk_ui_fl_dialog_live_room_close_an_account);
        // Registers the dialog itself, so any dismissal, including the close button, reaches
        // onDismiss.
        setOnDismissListener(this);
        initViews();
        // Must follow initViews because it writes into the views found there.
        bindData();
    }

    private void bindData() {
        if (bean == null) return;
        // The name and message fields keep their layout text when their source string is empty or
        // null.
        if (!StringUtils.isEmptyOrNull(bean.getStartTime())) {
            nameView.setText(bean.getStartTime());
        }
        // String.valueOf turns whatever getEndTime and getTotalAmount return into text, so these
        // two fields are always overwritten.
        durationView.setText(String.valueOf(bean.getEndTime()));
        incomeView.setText(String.valueOf(bean.getTotalAmount()));
        if (!StringUtils.isEmptyOrNull(bean.getRoomNo())) {
            messageView.setText(bean.getRoomNo());
        }

        // 加载头像
        ImageLoader.with(activity)
                .load(bean.getUser().getAvatarUrl())
                .into(avatarView);
    }

    private void initViews() {
        avatarView = findViewById(R.id.cv_liv_sdk_dialog_close_live_room_an_account_panel_avatar);
        ImageView closeView = findViewById(R.id.iv_liv_sdk_dialog_close_live_room_an_account_panel_close);

        nameView = findViewById(R.id.tv_liv_sdk_dialog_close_live_room_an_account_panel_name);
        durationView = findViewById(R.id.tv_liv_sdk_dialog_close_live_room_an_account_panel_duration);
        incomeView = findViewById(R.id.tv_liv_sdk_dialog_close_live_room_an_account_panel_income);
        messageView = findViewById(R.id.tv_liv_sdk_dialog_close_live_room_an_account_panel_message);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The null check guards the activity reference before finishing it.
        if (activity != null) {
            activity.finish();
        }
    }
}
