/*
 * Base class for image chat-message rows. findViews binds the time, avatar, image and card views
 * and hooks the card's click and long click. loadData caps the image width and passes each view to
 * setTimeView, setAvatarView, setImageView and setCardView, which are declared outside this class.
 * Card clicks turn into onMessageClicked and onMessageLongClicked, and tintDrawable supplies
 * DrawableTinter. findViews must run before loadData or transCardBackground, since both use the
 * views it finds.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.util.DeviceUtil;

import app.chat.drawable.DrawableTinter;
import app.chat.message.view.ImageMessageView;

public abstract class CJ_ImageHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T> implements ImageMessageView, View.OnClickListener, View.OnLongClickListener, DrawableTinter
{
    /*=============================
     *
     * 属性列表
     *
     * =========================== */

    private static final int IMAGE_MAX_WIDTH = 100;

    /**
     * 0 means the width cap isn't computed yet; it is worked out once per holder.
     */
    private int imageViewMaxWidth = 0;

    private TextView tvTime;

    private CircleImageView avatar;

    private ImageView imageView;

    private CardView cardView;

    public CJ_ImageHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    /*=============================
     *
     * 实现 MageViewHolderForActivity 方法
     *
     * =========================== */

    @Override
    public void findViews()
    {
        // 显示消息发送时间
        tvTime = (TextView) findViewById(R.id.cj_chat_viewholders_image_message_view_time_txt);

        // 消息头像
        avatar = (CircleImageView) findViewById(R.id.cj_chat_viewholders_image_message_view_portrait_img);

        // 消息主体（图片缩略图）
        imageView = (ImageView) findViewById(R.id.cj_chat_viewholders_image_message_view_main_img);
        // ImageView only honours setMaxWidth while adjustViewBounds is on, which also keeps the
        // image's aspect ratio as it shrinks.
        imageView.setAdjustViewBounds(true);

        // 消息主体外面的CardView
        cardView = (CardView) findViewById(R.id.cj_chat_viewholders_image_message_view_main_ctn);
        cardView.setOnClickListener(this);
        cardView.setOnLongClickListener(this);
    }

    @Override
    public void loadData()
    {
        // 将ImageView的最大宽度设为屏幕宽度的三分之一
        if (imageViewMaxWidth == 0)
        {
            // One third of the screen width in pixels: 1080 px gives a 360 px cap. It is set on
            // the view once and kept across rebinds.
            imageViewMaxWidth = DeviceUtil.getScreenWidth((Context) getActivity()) / 3;
            imageView.setMaxWidth(imageViewMaxWidth);
        }

        // 发送消息的显示时间
        setTimeView(tvTime);

        // 聊天头像
        setAvatarView(avatar);

        // 消息图片
        setImageView(imageView);

        // 设置CardView
        setCardView(cardView);
    }

    @Override
    public void onClick(View view)
    {
        // Checking the id lets subclasses route other views through this same listener, as the
        // right-side holder does for its failed icon.
        if (view.getId() == R.id.cj_chat_viewholders_image_message_view_main_ctn)
        {
            onMessageClicked();
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (view.getId() == R.id.cj_chat_viewholders_image_message_view_main_ctn)
        {
            onMessageLongClicked();
            // Returning true consumes the long press; views other than the card return false.
            return true;
        }
        return false;
    }

    /*=============================
     *
     * 实现 DrawableTinter 方法
     *
     * =========================== */

    @Override
    public Drawable tintDrawable(Drawable drawable, @ColorInt int color)
    {
        // DrawableCompat.wrap lets the tint apply on older API levels, and ColorStateList.valueOf
        // uses the one color for every state. The result may be a new wrapper, so callers should
        // use it rather than the argument.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }

    /*=============================
     *
     * 对外开放方法
     *
     * =========================== */

    /**
     * 取消CardView的背景和阴影
     */
    public void transCardBackground()
    {
        // Clears the card's color, shadow and corner radius so the image shows with no frame.
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0);
        cardView.setRadius(0);
    }

    // 图片的最大宽度，单位 dp
    public int getMaxImageViewWidthByDP()
    {
        // A fixed 100 dp, separate from the pixel cap that loadData derives from the screen width.
        return IMAGE_MAX_WIDTH;
    }
}
