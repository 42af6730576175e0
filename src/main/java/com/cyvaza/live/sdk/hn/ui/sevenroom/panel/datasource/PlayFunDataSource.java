package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.datasource;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;

import java.util.List;

/** The room's games in the more menu (the data source of its games grid). */
public class PlayFunDataSource extends AbstractBuilder<HNSevenMorePlayFunItemBean, PlayFunDataSource> {

    /** Replaces the games. */
    public void setData(List<HNSevenMorePlayFunItemBean> data) {
        clear();
        if (data != null) addAll2(data);
    }
}
