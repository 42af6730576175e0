/*
 * Makes the window behind each live dialog transparent once it is created, so only the subclass's
 * own layout is drawn. The three constructors only pass their arguments on to AppCompatDialog.
 */
package com.cyvaza.live.sdk.base.ui.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * 直播弹窗基类 of the live SDK: a dialog with a transparent window background (the layout draws
 * its own card).
 */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow may return null, so the background is replaced only when a window exists;
        // otherwise creation goes on unchanged.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
