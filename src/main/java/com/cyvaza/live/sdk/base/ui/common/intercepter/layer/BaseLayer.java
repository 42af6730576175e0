/*
 * A dialog base type that adds no behaviour of its own: each of its three constructors passes the
 * context, theme resource or cancel settings unchanged to LiveBaseDialog.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.layer;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;

public class BaseLayer extends LiveBaseDialog {

    public BaseLayer(Context context) {
        super(context);
    }

    public BaseLayer(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Protected, so only subclasses or classes in this package can build a layer that takes a
     * cancel flag and listener.
     */
    protected BaseLayer(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
