package com.cyvaza.live.sdk.hn.ui.dialog.complaint.model;

import com.cyvaza.live.sdk.base.ui.utils.UploadItem;

/**
 * A screenshot attached to a complaint: the id of the user it shows (uid), the local file
 * (snapshotPath) and, once uploaded, the code the server gave it (imgCode).
 */
public class ComplaintImage extends UploadItem {

    private String uid;
    private String snapshotPath;
    private String imgCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }
}
