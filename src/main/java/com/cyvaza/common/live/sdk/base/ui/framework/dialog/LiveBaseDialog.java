/*
 * Common base for the live dialogs. Its constructors pass straight through to AppCompatDialog.
 * onCreate sets the window background to a fully transparent ColorDrawable, so only the dialog
 * layout's own background shows.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

/**
 * 直播弹窗基类
 **/
public abstract class LiveBaseDialog extends AppCompatDialog {
    public LiveBaseDialog(Context context) {
        super(context);
    }

    public LiveBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LiveBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
