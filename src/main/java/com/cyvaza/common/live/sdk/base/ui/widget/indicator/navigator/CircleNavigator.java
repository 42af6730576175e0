package com.cyvaza.common.live.sdk.base.ui.widget.indicator.navigator;

import android.content.Context;

import syvelio.app.effect.indicator.magicindicator.ext.navigator.ScaleCircleNavigator;

/**
 * The dots under a paged gift area: one per page, the selected one in its own colour; a tap on a
 * dot reports its index (CircleNavigator.OnCircleClickListener).
 */
public class CircleNavigator extends ScaleCircleNavigator {

    public CircleNavigator(Context context) {
        super(context);
    }

    public void setSelectedColor(int color) {
        setSelectedCircleColor(color);
    }

    public void setUnselectedColor(int color) {
        setNormalCircleColor(color);
    }
}
