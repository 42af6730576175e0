/*
 * Shows link-mic user avatars as overlapping circles in a horizontal row, capped at maxCount, with
 * an extra "more" circle once the list reaches that cap. Layout attributes can set the cap, the
 * circle size in dp and the overlap in dp. setData stores the list and rebuilds all children, and
 * each avatar is loaded by Glide with a default-avatar placeholder and error image.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 连麦头像的LinearLayout
 */
public class JYLinkMicLinearLayout extends LinearLayout {

    /**
     * Defaults used when no attributes are read: 3 avatars, 30dp circles and a 10dp overlap;
     * readAttributes falls back to the same values.
     */
    private int maxCount = 3;
    private int radius = 30;
    private int margin = 10;
    private List<LiveUser> users = new ArrayList<>();

    public JYLinkMicLinearLayout(Context context) {
        super(context);
    }

    public JYLinkMicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only the two- and three-argument constructors read layout attributes; the one- and
        // four-argument ones keep the field defaults.
        readAttributes(context, attrs);
    }

    public JYLinkMicLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public JYLinkMicLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 解析布局中的属性
     *
     * @param attrs
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // The overlap attribute is looked up under the styleable name jy_linkmic_magin, so layouts
        // must use that exact name.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.JYLinkMicLinearLayout);
        maxCount = t.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_max, 3);
        radius = t.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_radius, 30);
        margin = t.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_magin, 10);
        t.recycle();
    }

    /**
     * 设置数据源
     *
     * @param users
     */
    public void setData(List<LiveUser> users) {
        // The list must not be null, because refreshAvatars reads its size; it is kept by
        // reference, not copied.
        this.users = users;
        refreshAvatars();
    }

    /**
     * 初始化头像布局
     */
    private void refreshAvatars() {

        // Clearing old children first means every setData call rebuilds the row from scratch.
        removeAllViews();

        /*
        添加显示的头像
         */
        for (int i = 0; i < Math.min(users.size(), maxCount); i++) {
            // Draws at most min(size, maxCount) avatars, for example 2 users with maxCount 3 gives
            // 2 circles and no more button.
            CircleImageView civIcon = new CircleImageView(getContext());
            // The radius value sets both width and height in dp, so the default 30 makes 30dp
            // square circles.
            LayoutParams param = new LayoutParams(DensityUtils.dpToPx(getContext(), radius), DensityUtils.dpToPx(getContext(), radius));
            // Every circle after the first gets a negative left margin, so with margin 10 each one
            // slides 10dp under its left neighbour and they overlap.
            if (i != 0)
                param.setMargins(DensityUtils.dpToPx(getContext(), -margin), 0, 0, 0);
            civIcon.setLayoutParams(param);
            civIcon.setBorderWidth(DensityUtils.dpToPx(getContext(), 1));
            civIcon.setBorderColor(getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));
            civIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Returning true from onResourceReady tells Glide the listener has set the image
            // itself; returning false from onLoadFailed lets Glide show the error drawable.
            Glide.with(getContext())
                    .load(users.get(i).getAvatarUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            civIcon.setImageDrawable(resource);
                            return true;
                        }
                    })
                    .placeholder(R.drawable.live_ui_base_icon_default_avatar)
                    .error(R.drawable.live_ui_base_icon_default_avatar)
                    .into(civIcon);
            addView(civIcon);

        }

        /*
        添加展开按钮
         */
        if (users.size() >= maxCount) {
            // The expand button is shown once the list reaches maxCount. The loop above draws
            // at most maxCount users, so with maxCount 3 and 5 users the row holds 4 circles.
            CircleImageView civIcon = new CircleImageView(getContext());
            // The more button always takes the negative margin, because it normally follows at
            // least one avatar; with maxCount 0 it would be drawn even for an empty list, as the
            // first child.
            LayoutParams param = new LayoutParams(DensityUtils.dpToPx(getContext(), radius), DensityUtils.dpToPx(getContext(), radius));
            param.setMargins(DensityUtils.dpToPx(getContext(), -margin), 0, 0, 0);
            civIcon.setLayoutParams(param);
            civIcon.setBorderWidth(DensityUtils.dpToPx(getContext(), 1));
            civIcon.setBorderColor(getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));
            civIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The local more icon goes through Glide with the same listener and fallbacks, so it
            // loads the same way as the avatars.
            Glide.with(getContext())
                    .load(Integer.valueOf(R.drawable.live_ui_base_list_link_mic_more_icon))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            civIcon.setImageDrawable(resource);
                            return true;
                        }
                    })
                    .placeholder(R.drawable.live_ui_base_icon_default_avatar)
                    .error(R.drawable.live_ui_base_icon_default_avatar)
                    .into(civIcon);
            addView(civIcon);
        }
    }
}
