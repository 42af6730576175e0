package com.syvelio.ui.chatkit.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sdk.chat.ui.kit.keyboard.KeyboardContainer;

/**
 * The panel root of the chat kit: it stands where the soft keyboard stood, and once the keyboard's
 * height is known it takes that height, so switching between keyboard and panel does not move the
 * message list.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout implements KeyboardContainer {

    private int keyboardHeight;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        if (height <= 0 || height == keyboardHeight) {
            return;
        }
        keyboardHeight = height;
        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
            requestLayout();
        }
    }
}
