/*
 * Shows one expression classify as an icon in the chat panel and passes taps to the chat
 * presenter. loadData applies the resource icon when one is set, then loads the icon URL through
 * Glide when present. A selected classify is dimmed to 0.8 alpha. Clicks reach the CJ_ChatKit
 * presenter's onClassifyClick with the bound classify.
 */
package com.syvelio.ui.chat.presenters.expression.expression001.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.util.StringUtils;

import com.bumptech.glide.Glide;

public class ClassifyHolder
        extends MageViewHolderForActivity<CJ_ChatKit, ExpressionClassify>
        implements View.OnClickListener
{

    public final static int LAYOUT_ID = R.layout.holder_expression_001_container_panel_classify;

    public static ExpressionClassify lastClassify = null;

    private ImageView classifyIcon;

    public ClassifyHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void findViews()
    {
        classifyIcon = (ImageView)findViewById(R.id.holder_expression_001_container_panel_classify_img);
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        // Both sources may apply; once the Glide load arrives, it replaces the resource image in
        // the same view.
        if( getData().getIconResId() != -1 )
            classifyIcon.setImageResource(getData().getIconResId());

        if( !StringUtils.isEmptyOrNull(getData().getIconUrl()) )
        {
            Glide.with(getActivity()).load(Uri.parse(getData().getIconUrl())).dontAnimate().into(classifyIcon);
        }

        // Alpha is set in both branches so a recycled holder does not keep the previous item's
        // dimming.
        if( getData().isSelected() )
        {
            classifyIcon.setAlpha(0.8f);
        }
        else
        {
            classifyIcon.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The generic parameter types getActivity as CJ_ChatKit, which gives direct access to its
        // presenter.
        CJ_ChatKit activity = getActivity();
        activity.getPresenter().onClassifyClick(getData());
    }

}
