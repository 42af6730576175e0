/*
 * A full-screen, non-cancellable tips dialog that shows one message and hands confirm clicks to a
 * listener the caller supplies. Callers chain setMessage and setConfirmListener before showing it,
 * because onCreate copies both values into the views only once.
 */
package com.cyvaza.live.flowers.permission;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.cyvaza.live.flowers.R;

/**
 * 全局权限提示弹窗
 * 显示一段提示文字，并在确认按钮上设置点击监听。
 */
public class FLPermissionTipsDialog extends AppCompatDialog {

    private String message;

    private View.OnClickListener confirmListener;

    public FLPermissionTipsDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this so the calls can be chained; a message set after the dialog has been created
     * does not reach the text view, since onCreate reads the field only once.
     */
    public FLPermissionTipsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public FLPermissionTipsDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_tips);

        Window win = getWindow();
        if (null != win) {
            // Stretches the window over the whole screen and clears the default background, so
            // only the layout's own drawing shows.
            win.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            win.setBackgroundDrawableResource(android.R.color.transparent);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView messageText = findViewById(R.id.fs_permission_tips);
        if (null != messageText) {
            messageText.setText(this.message);
        }

        TextView confirmText = findViewById(R.id.fs_permission_confirm);
        if (null != confirmText) {
            confirmText.setOnClickListener(confirmListener);
        }


    }
}
