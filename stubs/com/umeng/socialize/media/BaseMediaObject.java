// Stand-in for Umeng share's media base (com.umeng.socialize.media.BaseMediaObject): description, thumb and title.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String description;
    protected UMImage thumb;
    protected String title;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }
}
