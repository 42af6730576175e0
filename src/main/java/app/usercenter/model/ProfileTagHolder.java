/*
 * Mutable holder for one tag string; UserAlbumPresenter stores each album photo in one.
 */
package app.usercenter.model;

public class ProfileTagHolder {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
