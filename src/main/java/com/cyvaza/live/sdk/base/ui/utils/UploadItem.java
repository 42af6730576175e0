package com.cyvaza.live.sdk.base.ui.utils;

import java.io.Serializable;

/**
 * Something to upload (ImageUploader): whether it went up and the code the server gave it.
 */
public class UploadItem implements Serializable {

    private boolean uploaded;
    private String uploadCode;

    public boolean isUploaded() {
        return uploaded;
    }

    public String getUploadCode() {
        return uploadCode;
    }

    void markUploaded(String code) {
        this.uploaded = true;
        this.uploadCode = code;
    }
}
