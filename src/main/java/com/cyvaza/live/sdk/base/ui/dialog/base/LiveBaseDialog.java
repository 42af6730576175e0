package com.cyvaza.live.sdk.base.ui.dialog.base;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 直播弹窗基类 of the live SDK: the common live dialog (transparent window background).
 */
public abstract class LiveBaseDialog extends com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog {

    public LiveBaseDialog(Context context) {
        super(context);
    }

    public LiveBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LiveBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
