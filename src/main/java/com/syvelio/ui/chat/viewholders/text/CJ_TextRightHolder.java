/*
 * Abstract outgoing text row that adds a sending spinner and a failed-send icon. findViews extends
 * the base lookup and registers the icon for clicks. loadData passes both views to subclass hooks
 * after the base row is bound. onClick runs the base routing first, then reports icon taps
 * together with the row's current data.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

public abstract class CJ_TextRightHolder<T> extends CJ_TextHolder<T>
{
    public static final int LAYOUT_ID = 2131492967;

    /**
     * 正在向服务器发送消息的等待圈
     */
    private ProgressBar progressBar;

    /**
     * 发送失败按钮
     */
    private ImageView ivSendFailed;

    public CJ_TextRightHolder(@NonNull Activity context, @NonNull View itemView)
    {
        super(context, itemView);
    }

    @Override
    public void findViews()
    {
        // super runs first so the content label and its listeners are set up before the extra
        // views.
        super.findViews();
        progressBar = (ProgressBar) findViewById(2131297057);
        ivSendFailed = (ImageView) findViewById(2131297037);
        ivSendFailed.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        super.loadData();
        setProgressBar(progressBar);
        setSendFailedImageView(ivSendFailed);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // The base onClick ignores this id, so this check is the only handler for the icon;
        // getData() hands the row's current data to the failure handler.
        if (v.getId() == 2131297037)
            onFailedIconClick(this.getData());
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setSendFailedVisibility(int visibility)
    {
        ivSendFailed.setVisibility(visibility);
    }

    /**
     * 设置发送消息加载圈视图
     */
    public abstract void setProgressBar(ProgressBar progressBar);

    /**
     * 设置消息体发送失败提示视图
     */
    public abstract void setSendFailedImageView(ImageView ivSendFailed);

}
