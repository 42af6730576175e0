/*
 * Holds one video's URL, cover URL and size. DynamicDataBean fills it with the URLs already
 * decrypted.
 */
package com.cyvaza.live.flowers.dynamic.bean;

import java.io.Serializable;

public class DynamicVideoBean implements Serializable {
    private String videoUrl;
    private int width;
    private int height;
    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getHeight() {
        return height;
    }

    /** The video to play: its URL. */
    public String getPath() {
        return videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
