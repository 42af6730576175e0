/*
 * Shows a row of overlapping circular user avatars, at most linkmicMax of them, or one fixed image
 * when the user list is empty. Size, overlap and the cap come from XML attributes when the two- or
 * three-argument constructor is used, and from the field defaults otherwise. setData replaces the
 * list and calls refreshViews, which removes every child and rebuilds them, loading each image
 * with Glide.
 */
package com.cyvaza.courtship.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.framework.view.image.CircleImageView;
import app.util2.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.courtship.lib.framework.bean.CSFLiveUserInfoEntity;
import com.cyvaza.live.sdk.hn.ui.R;

import java.util.ArrayList;
import java.util.List;

public class HNLinkMicLinearLayout extends LinearLayout {
    /**
     * Cap on how many avatars are drawn. The value 2 applies only when no attributes are parsed;
     * the XML default read in parseAttributes is 3.
     */
    private int linkmicMax = 2;

    /**
     * Avatar width and height in dp, converted to pixels for each view built.
     */
    private int itemSize = 46;

    /**
     * Overlap in dp between neighbouring avatars, applied as a negative margin.
     */
    private int itemMargin = 10;


    private List<CSFLiveUserInfoEntity> userList = new ArrayList<CSFLiveUserInfoEntity>();

    public HNLinkMicLinearLayout(Context context) {
        super(context);
    }

    public HNLinkMicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public HNLinkMicLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    /**
     * This constructor does not call parseAttributes, so the fields keep their declared defaults.
     */
    public HNLinkMicLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 获取自定义属性
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void parseAttributes(Context context, @Nullable AttributeSet attrs) {
        // Values are read as plain integers from the JYLinkMicLinearLayout styleable. The
        // TypedArray is recycled right after the three reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JYLinkMicLinearLayout);

        linkmicMax = a.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_max, 3);
        itemSize = a.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_radius, 30);
        itemMargin = a.getInteger(R.styleable.JYLinkMicLinearLayout_jy_linkmic_magin, 10);
        a.recycle();
    }

    /**
     * Takes effect only on the next setData call, because it does not rebuild the views.
     */
    public void setLinkmicMax(int max) {
        linkmicMax = max;
    }

    /**
     * Keeps a reference to the given list and redraws at once. Later changes to that list show
     * only after another setData call.
     */
    public void setData(List<CSFLiveUserInfoEntity> data) {
        this.userList = data;

        refreshViews();
    }

    private void refreshViews() {
        //首先移除所有view
        removeAllViews();
        // Clamps the count to the cap: with 5 users and linkmicMax 3, only the first 3 avatars are
        // added.
        int size = userList.size() > linkmicMax ? linkmicMax : userList.size();
        //然后根据用户list重新添加
        for (int i = 0; i < size; i++) {
            final CircleImageView avatar = new CircleImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getContext(), itemSize), DensityUtil.dpToPx(getContext(), itemSize));
            // Avatars from index 1 on get a negative right margin of itemMargin dp, which pulls
            // the following avatar back over them. The first avatar gets no margin.
            if (i != 0) {
                params.setMargins(0, 0, DensityUtil.dpToPx(getContext(), -itemMargin), 0);
            }
            avatar.setLayoutParams(params);
            avatar.setBorderWidth(DensityUtil.dpToPx(getContext(), 2));
            avatar.setBorderColor(getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(userList.get(i).getAvatarUrl())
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
                    })
                    .placeholder(R.drawable.live_ui_base_icon_default_avatar)
                    .error(R.drawable.live_ui_base_icon_default_avatar)
                    .into(avatar);
            addView(avatar);
        }

        // An empty list gets one fixed chat-card image at itemSize, with no border, in place of
        // avatars.
        if (userList.size() == 0) {
            CircleImageView avatar = new CircleImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getContext(), itemSize), DensityUtil.dpToPx(getContext(), itemSize));
            avatar.setLayoutParams(params);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(R.drawable.live_ui_hn_card_on_chat)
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
                    })
                    .placeholder(R.drawable.live_ui_hn_card_on_chat)
                    .error(R.drawable.live_ui_hn_card_on_chat)
                    .into(avatar);
            addView(avatar);
        }
    }
}
