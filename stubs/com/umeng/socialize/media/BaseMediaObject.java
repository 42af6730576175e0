// Stand-in for Umeng share's media base (com.umeng.socialize.media.BaseMediaObject), with the scrambled setter
// names the code uses: j description, k thumb, l title.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String description;
    protected UMImage thumb;
    protected String title;

    public void j(String description) {
        this.description = description;
    }

    public void k(UMImage thumb) {
        this.thumb = thumb;
    }

    public void l(String title) {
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
