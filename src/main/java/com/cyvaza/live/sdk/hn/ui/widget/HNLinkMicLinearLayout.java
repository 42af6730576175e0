/*
 * Horizontal strip of round avatars for link-mic users, rebuilt from scratch on every setData
 * call. Up to maxCount avatars are loaded with Glide, each avatarSize dp square, overlapping by
 * avatarOverlap dp. An empty list shows one fixed image instead. When the view is inflated with
 * attributes, the limit, size and overlap come from the styled attributes.
 */
package com.cyvaza.live.sdk.hn.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.live.sdk.hn.ui.R;
import com.obnovan.libs.framework.model.LinkMicUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示上麦用户
 */
public class HNLinkMicLinearLayout extends LinearLayout {
    /**
     * These defaults hold only for the one- and four-argument constructors; the other two
     * overwrite them in readAttributes, using a limit of 3, a size of 30 and an overlap of 10 when
     * an attribute is absent.
     */
    private int maxCount = 2;
    private int avatarSize = 46;
    private int avatarOverlap = 10;
    private List<LinkMicUser> users = new ArrayList<>();

    public HNLinkMicLinearLayout(Context context) {
        super(context);

    }

    public HNLinkMicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HNLinkMicLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public HNLinkMicLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Values are read as plain integers and treated as dp in refreshAvatars; the TypedArray is
        // recycled once they are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JYLinkMicLinearLayout);
        maxCount = a.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_max, 3);
        avatarSize = a.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_radius, 30);
        avatarOverlap = a.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_magin, 10);
        a.recycle();
    }

    /**
     * 修改可视上麦用户的最大数量
     * @param count
     */
    public void setLinkmicMax(int count) {
        // Takes effect on the next setData call; avatars already shown are not rebuilt.
        this.maxCount = count;
    }

    /** How many link-mic users are shown at most. */
    public int getLinkmicMax() {
        return maxCount;
    }

    /**
     * 设置数据
     * @param datas
     */
    public void setData(List<LinkMicUser> datas) {
        // The caller's list is kept by reference, and the avatars are rebuilt at once.
        this.users = datas;
        refreshAvatars();
    }

    private void refreshAvatars() {

        // Every refresh starts from an empty layout, so avatars never accumulate.
        removeAllViews();

        // Shows the smaller of the list size and the limit: 5 users with a limit of 3 give 3
        // avatars, and 2 users give 2.
        int maxCount = users.size() > this.maxCount ? this.maxCount : users.size();
        for (int i = 0; i < maxCount; i++) {
            final CircleImageView avatar = new CircleImageView(getContext());
            LayoutParams frameLp = new LayoutParams(DpUtils.dp2px(getContext(), avatarSize), DpUtils.dp2px(getContext(), avatarSize));
            //重叠的地方做边距操作
            if (i != 0) {
                // From the second avatar on, a negative right margin of avatarOverlap dp pulls the
                // next child back over it; the first has none, so with 3 avatars the first two sit
                // side by side and the third overlaps the second by 10 dp.
                frameLp.setMargins(0, 0, DpUtils.dp2px(getContext(), -avatarOverlap), 0);
            }
            avatar.setLayoutParams(frameLp);
            avatar.setBorderWidth(DpUtils.dp2px(getContext(), 2));
            avatar.setBorderColor(getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default avatar shows while loading and on error; onLoadFailed returns false so
            // Glide applies that error image, and onResourceReady sets the drawable itself and
            // returns true so Glide does not set it again.
            Glide.with(getContext()).load(users.get(i).getAvatarUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            avatar.setImageDrawable(resource);
                            return true;
                        }
                    }).error(R.drawable.live_ui_base_icon_default_avatar)
                    .placeholder(R.drawable.live_ui_base_icon_default_avatar).into(avatar);
            addView(avatar);

        }

        // An empty list gets a single borderless image at avatarSize in place of any avatars.
        if (users.size() == 0) {
            final CircleImageView avatar = new CircleImageView(getContext());
            LayoutParams frameLp = new LayoutParams(DpUtils.dp2px(getContext(), avatarSize), DpUtils.dp2px(getContext(), avatarSize));
            avatar.setLayoutParams(frameLp);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(R.drawable.live_ui_hn_card_on_chat)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            avatar.setImageDrawable(resource);
                            return true;
                        }
                    }).error(R.drawable.live_ui_hn_card_on_chat)
                    .placeholder(R.drawable.live_ui_hn_card_on_chat).into(avatar);
            addView(avatar);
        }
    }

}
