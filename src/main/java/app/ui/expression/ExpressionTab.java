/*
 * Binds one category tab. On construction it finds the icon, sets its background from the panel
 * settings' tab icon resource, and registers itself as the icon's click listener. It hides the
 * whole tab when the settings request it. A tap hands the icon to the presenter through
 * setSwitchIcon.
 */
package app.ui.expression;

import android.view.View;
import android.widget.ImageView;

import app.im.kit.R;
import app.chat.panel.callback.ChatPanelView;

/**
 * <pre>
 *      desc    ：表情大分类的标签。
 * </pre>
 */

public class ExpressionTab implements View.OnClickListener {

    /**
     * 视图
     */
    private View rootView;

    /**
     * 表情输入板的展示类
     */
    private ChatPanelView presenter;

    /**
     * 大分类头像
     */
    private ImageView icon;

    public ExpressionTab(ChatPanelView presenter, View rootView) {
        this.presenter = presenter;
        this.rootView = rootView;
        bindView();
    }

    private void bindView() {

        icon = rootView.findViewById(R.id.expression_tab_img_icon);
        icon.setBackgroundResource(presenter.getPanelSettings().getTabIconRes());
        icon.setOnClickListener(this);

        if (presenter.getPanelSettings().isTabHidden()) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        presenter.setSwitchIcon(icon);
    }
}
