package com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener;

import android.view.View;

/** A report reason was tapped. */
public interface ComplaintItemListener {
    void onItemClick(int position, View view);
}
