package com.syvelio.ui.chatkit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of a chat page that holds the message list (and what is laid over it, such as the
 * refresh header or a new-message hint).
 */
public class MessageUiContainer extends FrameLayout {

    public MessageUiContainer(Context context) {
        super(context);
    }

    public MessageUiContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageUiContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
