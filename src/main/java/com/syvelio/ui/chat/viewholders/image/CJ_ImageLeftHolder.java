/*
 * Left-side image message row: it uses the left layout and gives onFailedIconClick an empty body,
 * leaving the other abstract members to subclasses.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class CJ_ImageLeftHolder<T> extends CJ_ImageHolder<T>
{
    /*=============================
     *
     * 属性列表
     *
     * =========================== */

    public static final int LAYOUT_ID = R.layout.cj_chat_viewholders_image_message_view_left;

    /*=============================
     *
     * 构造方法
     *
     * =========================== */

    public CJ_ImageLeftHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void onFailedIconClick()
    {

    }
}
