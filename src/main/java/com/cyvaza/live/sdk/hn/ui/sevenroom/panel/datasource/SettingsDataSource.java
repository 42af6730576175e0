package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.datasource;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMoreItemBean;

import java.util.List;

/** The settings entries of the more menu (the data source of its settings grid). */
public class SettingsDataSource extends AbstractBuilder<HNSevenMoreItemBean, SettingsDataSource> {

    /** Replaces the entries. */
    public void setData(List<HNSevenMoreItemBean> data) {
        clear();
        if (data != null) addAll2(data);
    }
}
