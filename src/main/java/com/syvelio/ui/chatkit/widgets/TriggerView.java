/*
 * An image view that carries one pending trigger-action code next to its image, for other code to
 * set, read and clear. The code starts as ACTION_NONE, setTriggerAction stores any int without
 * checking it, and resetTriggerAction puts ACTION_NONE back so hasTriggerAction reports false
 * again.
 */
package com.syvelio.ui.chatkit.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class TriggerView extends AppCompatImageView {


    //======================================================================
    // 触发类型
    //======================================================================

    public static final int ACTION_NONE = -1;

    /**
     * The codes 1 to 5 are plain ints; setTriggerAction does not check that a value is one of
     * them.
     */
    public static final int ACTION_PULL = 1;
    public static final int ACTION_PUSH = 2;
    public static final int ACTION_LOAD = 3;
    public static final int ACTION_REFRESH = 4;
    public static final int ACTION_CLOSE = 5;


    //======================================================================
    // 数据
    //======================================================================

    private int triggerAction = ACTION_NONE;


    public TriggerView(Context context) {
        super(context);
    }

    /**
     * Only ACTION_NONE (-1) counts as "no action", so any other stored value, 0 included, makes
     * hasTriggerAction return true.
     */
    public void resetTriggerAction() {
        triggerAction = ACTION_NONE;
    }


    public boolean hasTriggerAction() {
        return triggerAction != ACTION_NONE;
    }

    public int getTriggerAction() {
        return triggerAction;
    }

    public void setTriggerAction(int triggerAction) {
        this.triggerAction = triggerAction;
    }

    public TriggerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TriggerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
