/*
 * Handles summon alerts on list pages exactly as LiveEventHandler does.
 */
package com.cyvaza.courtship.lib.framework.template.helper;

import android.app.Activity;

/**
 * 描述：列表页面上的召唤提醒（与 {@link LiveEventHandler} 相同的处理）
 */
public class ListSummonHandler extends LiveEventHandler {

    public ListSummonHandler(Activity activity) {
        super(activity);
    }
}
