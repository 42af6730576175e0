/*
 * Holds one input-action cell whose item view is itself the icon. bindItem tags it with the
 * InputAction, which ExpressionBoardHelper003.onClick reads to hand to the host, and loads the
 * icon from its URL.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.loader.ImageLoader;
import app.chat.ui.kit.expression.model.input.InputAction;

/**
 * 输入类表情的格子
 */

public class InputExHolder extends RecyclerView.ViewHolder
{
    private Activity activity;

    private ImageView icon;

    public InputExHolder(ImageView itemView, Activity activity)
    {
        super(itemView);
        // The ImageView passed in serves as both the holder's item view and the icon that gets
        // tagged and clicked.
        this.icon = itemView;
        this.activity = activity;
    }

    public void bindItem(InputAction badgeItem, View.OnClickListener listener)
    {
        icon.setTag(R.id.cj_expression_boards_tag_obtain_action, badgeItem);
        icon.setOnClickListener(listener);
        ImageLoader.with(activity).load(Uri.parse(badgeItem.getIconUrl())).applyDefaultOptions().into(icon);
    }
}
