package com.cyvaza.live.sdk.hn.ui.hnlivelist.manager;

import app.base.AbstractBuilder;
import syvelio.mage.data.DataSource;

import com.obnovan.libs.template.model.TemplateItem;

import java.util.List;

/**
 * The cards of the gallery strip of the HN SDK's live list (the gallery empties it and puts its
 * own cards in each time it is bound). It is the data source of the strip's adapter, and a card
 * reads its size to know whether it is the last one.
 */
public class BlindListManager extends AbstractBuilder<TemplateItem, BlindListManager> implements DataSource {

    private static final BlindListManager INSTANCE = new BlindListManager();

    public static BlindListManager getInstance() {
        return INSTANCE;
    }

    public void addList(List<TemplateItem> list) {
        addAll(list);
    }

    public int itemCount() {
        return size();
    }
}
