package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;

import java.util.List;

/** The room's games in the more menu (the data source of its games grid). */
public class PlayFunModel extends AbstractBuilder<HNSevenMorePlayFunItemBean, PlayFunModel> {

    /** Replaces the entries. */
    public void setItems(List<HNSevenMorePlayFunItemBean> data) {
        clear();
        if (data != null) addAll2(data);
    }
}
