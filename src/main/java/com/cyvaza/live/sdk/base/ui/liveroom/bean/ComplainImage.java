package com.cyvaza.live.sdk.base.ui.liveroom.bean;

import com.cyvaza.live.sdk.base.ui.utils.UploadItem;

/**
 * A room snapshot that goes with a report: whose it is (uid), the file, and the code the server
 * gave it once uploaded (imgCode).
 */
public class ComplainImage extends UploadItem {

    private String uid = "";
    private String snapshotPath = "";
    private String imgCode = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath == null ? "" : snapshotPath;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode == null ? "" : imgCode;
    }
}
