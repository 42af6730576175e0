/*
 * Binds one classify icon in the expression panel's classify strip. loadData shows a resource icon
 * and/or a network icon, dims the selected classify to 0.8 alpha, and records it in the static
 * lastClassify that the expression helper compares against. A tap asks the hosting panel to jump
 * to that classify's pages.
 */
package com.syvelio.ui.chatkit.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;

import app.util.StringUtils;
import app.image.loader.ImageLoader;
import app.chat.panel.callback.ChatPanelView;

public class ExpressionClassifyHolder extends MageViewHolderForActivity<ChatUiKit, ExpressionClassify> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.chat_comp_expression_item_classify;

    // 分类图标
    private ImageView classifyIcon;

    /**
     * This field is shared by all holders and read by the expression helper's onPageSelected. It
     * holds the most recently bound selected classify.
     */
    public static ExpressionClassify lastClassify;

    public ExpressionClassifyHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {

        // 获取分类图标
        classifyIcon = (ImageView) findViewById(R.id.expression_classify_icon);
        classifyIcon.setOnClickListener(this);

    }

    @Override
    public void loadData() {

        // 如果分类图标是资源id，就显示资源图片
        if (getData().getIconResId() != -1) {
            // A value of -1 means there is no resource icon. When both a resource id and a URL are
            // set, the URL image is also requested into the same view.
            classifyIcon.setImageResource(getData().getIconResId());
        }

        // 如果分类图标是url，就显示网络图片
        if (!StringUtils.isEmptyOrNull(getData().getIconUrl())) {
            ((ImageLoader.Request) ImageLoader
                    .with(getActivity())
                    .load(Uri.parse(getData().getIconUrl()))
                    .build())
                    .into(classifyIcon);
        }

        // 如果当前表情状态是被选中的，就给它变透明
        if (getData().isSelected()) {
            if (lastClassify == null) {
                lastClassify = getData();
            }

            // A newly selected classify clears the flag on the previous one, so only one classify
            // stays marked selected in the data. The previous icon's alpha changes only when that
            // holder is bound again.
            if (lastClassify != getData()) {
                lastClassify.setSelected(false);
                lastClassify = getData();
            }
            classifyIcon.setAlpha((float) 0.8);
        } else {
            classifyIcon.setAlpha(1.0f);
        }

    }

    @Override
    public void onClick(View v) {
        // 如果所在的父亲是表情面板，那么点击实际是要选中它查看某类表情
        if (getActivity() instanceof ChatPanelView) {
            ((ChatPanelView) getActivity()).getExpressionPanel().selectClassify(getData());
        }
    }
}
