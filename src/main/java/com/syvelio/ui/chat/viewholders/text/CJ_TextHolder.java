/*
 * Abstract chat row for text messages, shared by incoming and outgoing layouts. findViews binds
 * the time label, content label and avatar, and registers this holder for clicks and long clicks
 * on the content label. loadData then passes those views to subclass hooks. Clicks are filtered by
 * view id and routed to onMessageClicked or onMessageLongClicked. setSpanableContent replaces the
 * content text with a version where expression codes are rendered at the configured size.
 * findViews must run before loadData and setSpanableContent.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.chat.expression.ExpressionParser;
import lib.app.effect.expressions.ExpressionManager;
import app.chat.drawable.DrawableTinter;
import app.chat.message.view.FailedMessageView;

public abstract class CJ_TextHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T> implements FailedMessageView,
        View.OnClickListener, View.OnLongClickListener, DrawableTinter
{
    /**
     * 聊天时间视图
     */
    private TextView tvTime;

    /**
     * 聊天面板
     */
    private TextView tvContent;

    /**
     * 头像视图
     */
    private CircleImageView avatar;

    public CJ_TextHolder(@NonNull Activity context, @NonNull View itemView)
    {
        super(context, itemView);
    }

    @Override
    public void findViews()
    {
        tvTime = (TextView) findViewById(2131297051);
        tvContent = (TextView) findViewById(2131297049);
        avatar = (CircleImageView) findViewById(2131297022);

        // Both listeners point at this holder, so any view a subclass registers later is routed
        // into the same onClick and onLongClick, where the id decides the action.
        tvContent.setOnClickListener(this);
        tvContent.setOnLongClickListener(this);
    }

    @Override
    public void loadData()
    {
        setTimeView(tvTime);
        setAvatarView(avatar);
        setContentText(tvContent);
        setContentView(tvContent);
    }

    public void setSpanableContent(String text)
    {
        // The expression size comes from the shared ExpressionManager config, so every row renders
        // expressions at the same size; the parsed CharSequence may carry spans that a plain
        // String could not.
        CharSequence expression = ExpressionParser.parseExpression(
                getActivity(),
                text,
                ExpressionManager.getInstance().getConfig().getExpressionSize()
        );
        tvContent.setText(expression);
    }

    @Override
    public void onClick(View v)
    {
        // Other registered views, such as a subclass's failed icon, fall through here without
        // effect; the subclass checks its own ids after calling super.
        if (v.getId() == 2131297049)
            onMessageClicked();
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Returning true consumes the long press, so no click follows it; any other view returns
        // false and lets the event go on.
        if (v.getId() == 2131297049)
        {
            onMessageLongClicked();
            return true;
        }
        return false;
    }

    @Override
    public Drawable tintDrawable(Drawable drawable, @ColorInt int tintColor)
    {
        // The tint is set on the wrapped drawable, so only the returned object shows tintColor.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(tintColor));
        return drawable;
    }
}
