/*
 * Binds an expression classify's icon for any MageActivity, reusing the expression001 classify
 * layout and view ids. loadData sets the resource icon when one is given, then loads the icon URL
 * with Glide when one is present. There is no selected-state dimming. The icon is registered for
 * clicks, but onClick takes no action.
 */
package com.syvelio.ui.chat.presenters.expression.expression002.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.util.StringUtils;

import com.bumptech.glide.Glide;

public class ClassifyHolder
        extends MageViewHolderForActivity<MageActivity, ExpressionClassify>
        implements View.OnClickListener
{

    public final static int LAYOUT_ID = R.layout.holder_expression_001_container_panel_classify;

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
        // -1 is the classify's marker for no icon resource.
        if( getData().getIconResId() != -1 )
            classifyIcon.setImageResource(getData().getIconResId());

        if( !StringUtils.isEmptyOrNull(getData().getIconUrl()) )
        {
            // dontAnimate shows the loaded image without Glide's transition.
            Glide.with(getActivity()).load(Uri.parse(getData().getIconUrl())).dontAnimate().into(classifyIcon);
        }
    }

    @Override
    public void onClick(View v)
    {

    }
}
