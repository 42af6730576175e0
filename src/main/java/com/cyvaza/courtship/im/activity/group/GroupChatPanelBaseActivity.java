/*
 * Finds the shared panel container after the superclasses' views are found, and exposes it to the
 * panel subclasses that add views to it or remove them.
 */
package com.cyvaza.courtship.im.activity.group;

import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;

import com.cyvaza.courtship.im.R;

/**
 * 给面板提供了一个容器
 */
public abstract class GroupChatPanelBaseActivity extends GroupChatDownloadActivity {

    /**
     * 面板的根控件
     */
    private KPSwitchPanelFrameLayout panelRoot;

    @Override
    public void initViews() {
        super.initViews();

        panelRoot = (KPSwitchPanelFrameLayout) findViewById(R.id.panel_root);
    }

    public KPSwitchPanelFrameLayout getPanelRoot() {
        return panelRoot;
    }

}
