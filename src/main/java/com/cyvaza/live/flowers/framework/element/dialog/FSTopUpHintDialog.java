/*
 * Prompts the user to top up, showing a title and a confirm label and opening a link on confirm.
 * setHintData must be called before the dialog is first shown, because initViews reads title and
 * message during onCreate; fields left unset give empty text. Confirm passes productId and
 * extraData to GoLinkUtil.goLink and then dismisses, while cancel only dismisses.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.ui.listener.ClickListener;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

/**
 * 提示用户去充值的弹窗
 */
public class FSTopUpHintDialog extends FlowersBaseDialog {

    private String title;
    private String message;
    private String productId;
    private JSONObject extraData;
    private ABActivity activity;

    public FSTopUpHintDialog(ABActivity context) {
        super(context);
        activity = context;
    }

    public void setHintData(String title, String message, String productId, JSONObject extraData) {
        this.title = title;
        this.message = message;
        this.productId = productId;
        this.extraData = extraData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493218);
        initViews();
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(2131296992);
        TextView tv_confirm = (TextView) findViewById(2131296994);
        TextView tv_cancel = (TextView) findViewById(2131296993);


        tv_confirm.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);
        tv_title.setText(title);
        // The message is set on the confirm view itself, so it also serves as the button label.
        tv_confirm.setText(message);
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClicked(View v) {
            // The confirm and cancel views share this listener; other ids fall into
            // default.
            switch (v.getId()) {
                case 2131296993:
                    dismiss();
                    break;
                case 2131296994:
                    // With no activity, a confirm tap does nothing and the dialog stays open.
                    if (activity != null) {
                        GoLinkUtil.goLink(activity, productId, extraData);
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
