/*
 * Abstract chat row for system messages. findViews looks up a time label and a content label
 * inside the item view, and loadData passes both to the subclass's setter hooks. findViews must
 * run before loadData, or the hooks receive null views. The holder can also tint drawables with a
 * single color.
 */
package com.syvelio.ui.chat.viewholders.system;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.chat.drawable.DrawableTinter;
import app.chat.message.view.TextMessageView;

public abstract class CJ_SystemHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T> implements TextMessageView, DrawableTinter
{
    /**
     * Layout resource id paired with this holder; the view ids looked up in findViews must exist
     * in that layout, or the fields stay null.
     */
    public static final int LAYOUT_ID = 2131492965;

    /**
     * 聊天时间视图
     */
    private TextView tvTime;

    /**
     * 聊天面板
     */
    private TextView tvContent;

    public CJ_SystemHolder(@NonNull Activity context, @NonNull View itemView)
    {
        super(context, itemView);
    }

    @Override
    public void findViews()
    {
        tvTime = (TextView) itemView.findViewById(2131297069);
        tvContent = (TextView) itemView.findViewById(2131297068);
    }

    @Override
    public void loadData()
    {
        setTimeView(tvTime);
        // The content label goes to both hooks, text first and then the view, so setContentView
        // runs after the text has been set.
        setContentText(tvContent);
        setContentView(tvContent);
    }

    @Override
    public Drawable tintDrawable(Drawable drawable, @ColorInt int tintColor)
    {
        // wrap returns the drawable that carries the tint, so callers must use the returned object
        // rather than the argument; valueOf gives tintColor in every state, e.g. pressed and
        // normal alike.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(tintColor));
        return drawable;
    }
}
