/*
 * Right-side image message row. It adds a progress bar and a send-failed icon, each passed to an
 * abstract setter after the base views in loadData. The failed icon shares the base click
 * listener: onClick sends it to onFailedIconClick, while card taps still reach the base handling.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

public abstract class CJ_ImageRightHolder<T> extends CJ_ImageHolder<T>
{
    /*=============================
     *
     * 属性列表
     *
     * =========================== */

    public static final int LAYOUT_ID = R.layout.cj_chat_viewholders_image_message_view_right;

    private ProgressBar progressBar;

    private ImageView ivSendFailed;

    /*=============================
     *
     * 构造方法
     *
     * =========================== */

    public CJ_ImageRightHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void findViews()
    {
        // super.findViews must run first, so the base views and card listeners exist before the
        // extra views are looked up.
        super.findViews();

        // 转圈圈图标
        progressBar = (ProgressBar) findViewById(R.id.cj_chat_viewholders_image_message_view_loading_plb);

        // 发送失败图标
        ivSendFailed = (ImageView) findViewById(R.id.cj_chat_viewholders_image_message_view_send_failed_img);
        ivSendFailed.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        // Base loading runs first, then the progress bar and failed icon are handed to the
        // subclass setters.
        super.loadData();

        // 设置加载进度条
        setProgressBar(progressBar);

        // 设置发送失败图标
        setSendFailedImageView(ivSendFailed);
    }

    /*=============================
     *
     * 重写事件监听方法
     *
     * =========================== */

    @Override
    public void onClick(View view)
    {
        // Calling super keeps card clicks working; the base ignores the failed icon's id, so only
        // the check below handles it.
        super.onClick(view);
        if (view.getId() == R.id.cj_chat_viewholders_image_message_view_send_failed_img)
        {
            onFailedIconClick();
        }
    }

    /*=============================
     *
     * 抽象方法
     *
     * =========================== */

    // 设置加载进度条
    public abstract void setProgressBar(ProgressBar progressBar);

    // 设置发送失败图标
    public abstract void setSendFailedImageView(ImageView ivSendFailed);

    /*=============================
     *
     * 对外开放方法
     *
     * =========================== */

    public void setSendFailedVisibility(int visibility)
    {
        // Takes a View visibility constant; findViews must have run first, or ivSendFailed is
        // still null.
        ivSendFailed.setVisibility(visibility);
    }
}
