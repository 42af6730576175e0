package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMoreItemBean;

import java.util.List;

/** The settings entries of the more menu (the data source of its settings grid). */
public class SettingsModel extends AbstractBuilder<HNSevenMoreItemBean, SettingsModel> {

    /** Replaces the entries. */
    public void setItems(List<HNSevenMoreItemBean> data) {
        clear();
        if (data != null) addAll2(data);
    }
}
