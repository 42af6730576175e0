package com.cyvaza.live.sdk.hn.ui.hnlivelist.manager;

import app.base.AbstractBuilder;
import syvelio.mage.data.DataSource;

import com.obnovan.libs.template.model.TemplateItem;

import java.util.List;

/**
 * The cards of a gallery strip of the HN SDK's live list (each gallery puts its own cards in a new
 * one each time it is bound). It is the data source of the strip's adapter.
 */
public class BlindListManager extends AbstractBuilder<TemplateItem, BlindListManager> implements DataSource {

    public void addList(List<TemplateItem> list) {
        addAll(list);
    }
}
