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

    // ---- the album page's three files of one picture: the source, its compressed copy, its cropped (edited) result.
    //      The file to use (localPath) is the result, else the compressed copy, else the source.

    private String sourcePath = "";
    private String compressPath = "";
    private String resultPath = "";

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath == null ? "" : sourcePath;
        useBestFile();
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath == null ? "" : compressPath;
        useBestFile();
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath == null ? "" : resultPath;
        useBestFile();
    }

    private void useBestFile() {
        setLocalPath(!resultPath.isEmpty() ? resultPath : !compressPath.isEmpty() ? compressPath : sourcePath);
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
