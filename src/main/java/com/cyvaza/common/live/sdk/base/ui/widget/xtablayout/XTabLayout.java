package com.cyvaza.common.live.sdk.base.ui.widget.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of the gift panel: Material's TabLayout (tabs, modes, listeners and ViewPager
 * binding under the same names: XTabLayout.Tab, XTabLayout.OnTabSelectedListener, ...).
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
