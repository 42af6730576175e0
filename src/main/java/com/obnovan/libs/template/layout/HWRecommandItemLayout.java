/*
 * Inflates a fixed item layout into this ConstraintLayout and exposes the cover image, tag image,
 * title text and count text through getters, so callers can fill them. Every constructor runs
 * initViews, so the getters return the bound views as soon as the item is built. The item itself
 * is also made clickable.
 */
package com.obnovan.libs.template.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.framework.view.image.RoundedImageView;

import com.obnovan.libs.template.R;

public class HWRecommandItemLayout extends ConstraintLayout
{

    /**
     * 封面
     */
    private RoundedImageView ivCover;

    public RoundedImageView getIvCover()
    {
        return ivCover;
    }

    /**
     * 标签
     */
    private ImageView ivLiveTag;

    public ImageView getIvLiveTag()
    {
        return ivLiveTag;
    }

    /**
     * 标题
     */
    private TextView tvTitle;

    public TextView getTvTitle()
    {
        return tvTitle;
    }

    /**
     * 人数
     */
    private TextView tvNumber;

    public TextView getTvNumber()
    {
        return tvNumber;
    }

    // ======================================
    //
    // 构造方法
    //
    // =======================================

    public HWRecommandItemLayout(Context context)
    {
        super(context);
        initViews();
    }

    public HWRecommandItemLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public HWRecommandItemLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    // ======================================
    //
    // 初始化方法
    //
    // =======================================
    private void initViews()
    {
        // Attaching to this view as root places the inflated children under it, so the
        // findViewById lookups below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.hw_recommand_item_layout, this, true);
        ivCover = (RoundedImageView) findViewById(R.id.iv_cover);
        ivLiveTag = (ImageView) findViewById(R.id.iv_tag);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNumber = (TextView) findViewById(R.id.tv_number);

        // Marking the whole item clickable lets it receive taps and show a pressed state.
        setClickable(true);
    }
}
