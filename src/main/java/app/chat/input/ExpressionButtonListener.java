/*
 * Binds the expand button inside rootView to the controller. It styles the button from the
 * controller's style, forwards clicks to it, and hides the whole rootView when the style says so.
 */
package app.chat.input;

import android.view.View;
import android.widget.ImageView;

import app.chat.controller.ExpressionActionListener;

/**
 * 显示聊天扩展面板按钮的点击监听器
 */

public class ExpressionButtonListener implements View.OnClickListener {

    private View rootView;

    private ExpressionActionListener panelController;

    private ImageView button;

    public ExpressionButtonListener(ExpressionActionListener panelController, View rootView) {
        this.panelController = panelController;
        this.rootView = rootView;
        bindButton();
    }

    private void bindButton() {
        button = (ImageView) rootView.findViewById(R.id.chat_btn_expand);
        button.setBackgroundResource(panelController.getStyle().getButtonBackground());
        button.setOnClickListener(this);
        if (panelController.getStyle().isHideButton())
            rootView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The bound button is passed rather than the clicked view v.
        panelController.onButtonClick(button);
    }


}
