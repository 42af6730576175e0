/*
 * Bottom panel asking the user to confirm cancelling a like. The cancel button notifies the
 * optional CancelListener and then dismisses the panel. The keep button, the close button and the
 * back key only dismiss it.
 */
package com.cyvaza.live.flowers.message.dialog;

import android.content.Context;
import android.view.View;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;

import com.cyvaza.live.flowers.message.R;

/**
 * @decription
 *     取消关注弹窗
 */
public class CancelLikeDialog extends EmbedBottomPanel {
    private CancelListener listener;

    public CancelLikeDialog(Context context,CancelListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initPanel() {

    }

    @Override
    public void onBackPressedAction() {
        dismissPanel();
    }

    @Override
    public void onCloseClicked() {
        dismissPanel();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.cancel_like_dialog_layout;
    }


    @Override
    public void setupContent() {
        findViewById(R.id.cancelLikeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case the click just closes the panel.
                // onCancel runs before dismissal, while the panel is still showing.
                if (listener!=null){
                    listener.onCancel();
                }
                dismissPanel();
            }
        });
        findViewById(R.id.keepLikeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPanel();
            }
        });
    }

    public interface CancelListener{
        void onCancel();
    }
}
