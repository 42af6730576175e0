/*
 * A second name for LoadingDialog; it adds no behaviour of its own.
 */
package com.cyvaza.courtship.lib.framework.dialog;

import android.content.Context;

/**
 * 描述：模板页面用的加载弹框（与 {@link LoadingDialog} 相同）
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context) {
        super(context);
    }
}
