/*
 * Binds one expression category to its icon cell and marks which category is selected. loadData
 * sets a local image when getPriority is not -1. If getTitle is non-empty, it also loads that
 * title as a URI into the same icon. A static lastClassify, shared by every holder, tracks the
 * enabled category, and binding a different enabled one disables the previous one. A click asks
 * the hosting activity's expression panel to select this category, but only when that activity
 * implements ExpressionActionListener.
 */
package syvelio.chat.viewholders.panel;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.chat.R;
import syvelio.chat.activity.CIM_ChatPanelBaseActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import base.chat.behavior.ExpressionActionListener;
import app.util.StringUtils;

import app.image.loader.ImageLoader;

public class CIM_ExpressionClassifyHolder extends MageViewHolderForActivity<CIM_ChatPanelBaseActivity, AEExpressionClassify> implements View.OnClickListener {

    public static final int LAYOUT_ID = 2131492941;

    private ImageView classifyIcon;

    // 记录上次选中的分类，切换时取消其选中状态
    public static AEExpressionClassify lastClassify;

    public CIM_ExpressionClassifyHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        classifyIcon = (ImageView) findViewById(R.id.classify_icon);
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (getData().getPriority() != -1) {
            classifyIcon.setImageResource(getData().getPriority());
        }
        if (!StringUtils.isEmptyOrNull(getData().getTitle())) {
            ImageLoader.with(getActivity()).load(Uri.parse(getData().getTitle())).withDefaultOptions().into(classifyIcon);
        }

        if (getData().isEnabled()) {
            // The first enabled category seen simply becomes the current one.
            if (lastClassify == null) {
                lastClassify = getData();
            }

            // This is an identity comparison. For example, binding enabled B while A is stored
            // sets A to disabled and stores B, so only B remains enabled in the data.
            if (lastClassify != getData()) {
                lastClassify.setEnabled(false);
                lastClassify = getData();
            }
            getItemView().setBackgroundColor(ContextCompat.getColor(getActivity(), 2131099734));
        } else {
            getItemView().setBackgroundColor(ContextCompat.getColor(getActivity(), 2131099733));
        }

    }

    @Override
    public void onClick(View v) {

        // With any other host activity the click does nothing.
        if (getActivity() instanceof ExpressionActionListener) {
            ((ExpressionActionListener) getActivity()).getExpressionPanel().selectClassify(getData());
        }
    }
}
