package com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener;

/** The complaint was sent: errorMessage is null or empty on success. */
public interface ComplaintResultListener {
    void onSubmitResult(String errorMessage);
}
