/*
 * Binds one classify item of the expression board: it shows the item's icon, dims it while
 * selected and forwards taps to the activity's presenter. The static lastClassify, shared by every
 * instance, holds the classify most recently bound as selected. loadData moves it forward and
 * clears the old flag, while onClick only flips the selected flags, so lastClassify catches up
 * when the list is bound again.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.util.StringUtils;

import app.image.loader.ImageLoader;

public class ClassifyHolder extends MageViewHolderForActivity<CJ_ChatKit, ExpressionClassify> implements View.OnClickListener
{
    public static final int LAYOUT_ID = R.layout.cj_expression_panel_003_item_classify;

    public static ExpressionClassify lastClassify;

    private ImageView classifyIcon;

    public ClassifyHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void findViews()
    {
        classifyIcon = (ImageView) findViewById(R.id.cj_expression_panel_003_cl_item_icon);
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        // -1 means there is no resource icon. The URL load is requested after the resource is set
        // and targets the same view, so when both exist the URL image takes its place.
        if (getData().getIconResId() != -1) classifyIcon.setImageResource(getData().getIconResId());
        if (!StringUtils.isEmptyOrNull(getData().getIconUrl())) ImageLoader.with(getActivity()).load(Uri.parse(getData().getIconUrl())).applyDefaultOptions().into(classifyIcon);

        if (getData().isSelected())
        {
            // The first selected item bound becomes lastClassify; a later, different selected item
            // clears the previous one's flag and takes over. Alpha 0.8 marks the selected item and
            // 1.0 the rest.
            if (ClassifyHolder.lastClassify == null) ClassifyHolder.lastClassify = getData();
            if (ClassifyHolder.lastClassify != getData())
            {
                ClassifyHolder.lastClassify.setSelected(false);
                ClassifyHolder.lastClassify = getData();
            }
            classifyIcon.setAlpha(0.8f);
        }
        else
        {
            classifyIcon.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View view)
    {
        // A tap on the current classify does nothing. Otherwise the presenter is told first and
        // then the flags swap; lastClassify isn't moved here, so this depends on an earlier
        // loadData having set it.
        if (getData() == ClassifyHolder.lastClassify) return;
        getActivity().getPresenter().onClassifyClicked(getData());
        ClassifyHolder.lastClassify.setSelected(false);
        getData().setSelected(true);
    }
}
