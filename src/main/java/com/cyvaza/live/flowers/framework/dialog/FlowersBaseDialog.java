/*
 * Base dialog on AppCompatDialog. Its three constructors forward to the superclass, and its
 * onCreate makes the window background transparent.
 */
package com.cyvaza.live.flowers.framework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import java.util.Objects;

/**
 * Function:承载Dialog需要处理的通用逻辑。<br/>
 */
public abstract class FlowersBaseDialog extends AppCompatDialog
{

    public FlowersBaseDialog(Context context)
    {
        super(context);
    }

    public FlowersBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public FlowersBaseDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The background is set after super.onCreate; requireNonNull throws if the dialog has no
        // window.
        super.onCreate(savedInstanceState);
        // 设置透明背景
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
    }

}
