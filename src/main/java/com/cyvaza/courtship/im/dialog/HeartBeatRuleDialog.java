/*
 * Shows a fixed rules layout in a title-less dialog that uses the shared purchase-guard dialog
 * style; its only behaviour is a debounced close control that dismisses the dialog.
 */
package com.cyvaza.courtship.im.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;

public class HeartBeatRuleDialog extends AppCompatDialog {

    public HeartBeatRuleDialog(Activity activity) {
        super(activity, R.style.live_ui_base_PurchaseGurardDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView installs the layout,
        // because the window rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_im_chat_heart_rule_dialog);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_rule_close).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                HeartBeatRuleDialog.this.dismiss();
            }
        });
    }
}
