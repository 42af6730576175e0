package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.listener;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model.AnchorItem;

import java.util.List;

/** A user list page of the Fx mic-queue panel, as its loader (AnchorApplyLoader.loadAnchors) tells it. */
public interface AnchorPageListener {

    /** A page of users came (empty when there are no more). */
    void onDataLoaded(List<AnchorItem> modelData);

    void onLoadError(String errorDesc);
}
