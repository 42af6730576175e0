/*
 * Offers a room administrator kick-out, mute and cancel actions for one user in a full-width
 * dialog at the bottom of the screen, opened over another dialog. Any tap closes both this dialog
 * and its parent. Kick-out or mute then opens a confirmation AlertDialog, whose positive button
 * calls the admin presenter from LiveRoomContext with the stored user.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;

public class LiveRoomVisitCardAdministration extends LiveBaseDialog implements View.OnClickListener {
    private final Dialog parentDialog;
    private final LiveRoomContext presenter;
    private final LiveUser user;
    /**
     * Used to build the confirmation dialogs, which appear after this dialog and its parent have
     * been dismissed.
     */
    private final Context context;

    public LiveRoomVisitCardAdministration(Context context,Dialog parentDialog, LiveRoomContext presenter, LiveUser user) {
        super(context, R.style.live_ui_base_PurchaseGurardDialog);
        this.presenter = presenter;
        this.user = user;
        this.parentDialog = parentDialog;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_ui_base_room_dialog_supervise_kick_out);
        // Gravity is set to center on the attributes and then to bottom by setGravity, so the
        // window ends up at the bottom, full width and as tall as its content, on a transparent
        // background; a tap outside cancels it.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        setCanceledOnTouchOutside(true);
        window.getAttributes().gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView kickOut = findViewById(R.id.tv_kick_out);
        TextView forbiddenWords = findViewById(R.id.tv_forbidden_words);
        Button cancel = findViewById(R.id.btn_cancel);

        kickOut.setOnClickListener(this);
        forbiddenWords.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both dialogs close before any branch runs, so cancel needs no code of its own and each
        // confirmation appears without the card behind it.
        dismiss();
        parentDialog.dismiss();
        if (v.getId() == R.id.tv_kick_out) {
            // The positive button skips the call when presenter or user is null; the negative
            // button only closes the confirmation.
            new AlertDialog.Builder(context)
                    .setMessage("踢出后TA将24小时内无法进入")
                    .setPositiveButton("踢出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (null != presenter && null != user)
                                presenter.getAdminPresenter().kickOut(user);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else if (v.getId() == R.id.tv_forbidden_words) {
            // Same confirmation flow as kick-out, calling forbidWords instead.
            new AlertDialog.Builder(context)
                    .setMessage("禁言后24小时内TA将无法发言")
                    .setPositiveButton("禁言", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (null != presenter && null != user)
                                presenter.getAdminPresenter().forbidWords(user);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else if (v.getId() == R.id.btn_cancel) {
            //不需要代码
        }
    }
}
