/*
 * Shows a dialog where the user types an invite code; the code is passed to the listener given at
 * construction. onCreate sets the layout, then initViews sizes the card, shows the title and both
 * buttons, and wires their clicks. Confirm ignores an empty field and passes the trimmed text and
 * the dialog to onConfirm. Cancel passes only the dialog to onCancel. Neither button dismisses the
 * dialog here; the listener receives the dialog instance for that.
 */
package com.cyvaza.live.flowers.usercenter.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.util.ActivityUtils;
import app.util.DensityUtils;

import f.l.c.c.g.k.api.HuacongApi;
import app.usercenter.callback.OnInviteCodeDialogListener;

/**
 * PackageName : com.cyvaza.live.flowers.usercenter.dialog
 */
public class FSInviteCodeDialog extends FlowersBaseDialog {

    private ABActivity hostActivity;

    /**
     * May be null, in which case both buttons do nothing when clicked.
     */
    private OnInviteCodeDialogListener inviteInfo;

    private EditText inviteCodeEditText;

    private HuacongApi inviteCodePresenter = null;

    public FSInviteCodeDialog(ABActivity context,
                              OnInviteCodeDialogListener inviteInfo) {
        super(context);
        this.hostActivity = context;
        this.inviteInfo = inviteInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_code);
        initViews();
    }

    private void initViews() {
        inviteCodePresenter = new HuacongApi();
        inviteCodeEditText = (EditText) findViewById(R.id.dialog_edit_text);
        //进行 dialog 框的大小设定
        ConstraintLayout layout = (ConstraintLayout) this.findViewById(R.id.ll_id_card);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Fixes the card at 271 dp converted to pixels for the host's screen density, while the
        // height follows the content.
        params.width = DensityUtils.dp2px(hostActivity, 271.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(params);
        layout.setBackgroundResource(R.drawable.common_bg_white_corners12);

        findViewById(R.id.tv_dialog_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_dialog_ok).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_dialog_cancel).setVisibility(View.VISIBLE);

        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteInfo != null) {
                    inviteInfo.onCancel(FSInviteCodeDialog.this);
                }
            }
        });

        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ActivityUtils reports the field empty, the click returns without calling
                // the listener.
                if (ActivityUtils.isEditTextEmpty(inviteCodeEditText)) {
                    return;
                }

                // Surrounding whitespace is stripped before handing the code on, so " AB12 "
                // arrives as "AB12".
                String inviteCode = inviteCodeEditText.getText().toString().trim();

                if (inviteInfo != null) {
                    inviteInfo.onConfirm(inviteCode, FSInviteCodeDialog.this);
                }
            }
        });


    }
}
