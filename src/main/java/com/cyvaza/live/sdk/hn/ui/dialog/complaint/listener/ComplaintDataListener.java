package com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener;

import com.cyvaza.live.sdk.hn.ui.dialog.complaint.model.ComplaintItem;

import java.util.List;

/** The report reasons came (or could not be loaded). */
public interface ComplaintDataListener {
    void onItemsLoaded(List<ComplaintItem> items);

    void onLoadError(String message);
}
