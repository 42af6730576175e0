package com.cyvaza.courtship.lib.framework.gallery.bean;

/**
 * A picture chosen in the gallery or taken with the camera: its local file (and its size), and its URL once it
 * is on the server (empty before).
 */
public class UploadImage {

    private String localPath = "";
    private String remoteUrl = "";
    private int width;
    private int height;

    public UploadImage() {
    }

    public UploadImage(String localPath) {
        setLocalPath(localPath);
    }

    /** The file to use: the local one, else the URL. */
    public String getPath() {
        return localPath != null && localPath.length() > 0 ? localPath : remoteUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath == null ? "" : localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl == null ? "" : remoteUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
