/*
 * Holds one large-image expression cell. bindItem tags the icon with its ImageExpression so the
 * shared click listener knows which image to send, shows or hides the label, and loads the image
 * from its URL.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;

import app.image.loader.ImageLoader;
import app.chat.expression.large.ImageExpression;

/**
 * 大图表情的格子
 */

public class ImageExHolder extends RecyclerView.ViewHolder
{
    private Activity activity;

    private ImageView icon;

    private TextView label;

    public ImageExHolder(View itemView, Activity activity)
    {
        super(itemView);
        this.activity = activity;

        icon = (ImageView) itemView.findViewById(R.id.cj_expression_board_003_item_base_icon_img);
        label = (TextView) itemView.findViewById(R.id.cj_expression_board_003_item_base_label_txt);
    }

    public void bindItem(ImageExpression imageExpression, View.OnClickListener listener)
    {
        // This tag id is the one ExpressionBoardHelper003.onClick reads to send an image
        // expression.
        icon.setTag(R.id.cj_expression_boards_tag_obtain_image_ex, imageExpression);
        icon.setOnClickListener(listener);

        // Both branches set visibility because a reused holder keeps the previous item's state;
        // INVISIBLE rather than GONE keeps the label's space, so cells with and without labels
        // keep the same layout.
        if (!StringUtils.isEmptyOrNull(imageExpression.getLabel()))
        {
            label.setVisibility(View.VISIBLE);
            label.setText(imageExpression.getLabel());
        }
        else
        {
            label.setVisibility(View.INVISIBLE);
        }

        ImageLoader.with(activity).load(Uri.parse(imageExpression.getImageUrl())).applyDefaultOptions().into(icon);
    }
}
