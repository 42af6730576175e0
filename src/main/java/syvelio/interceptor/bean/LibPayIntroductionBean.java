/*
 * Serializable data holder for one introduction page, with plain accessors and no validation. The
 * type field decides which images the pager uses. TYPE_MULTI_IMAGE reads the first, second and
 * third images, TYPE_BANNER the banner, and any other value the avatar. Every page shows the
 * title. The pager adapter does not read id or description.
 */
package syvelio.interceptor.bean;

import java.io.Serializable;

public class LibPayIntroductionBean implements Serializable {

    // 多图
    public static final int TYPE_MULTI_IMAGE = 1;

    // 广告
    public static final int TYPE_BANNER = 2;

    private String id;

    private String title;

    private String avatar;

    private String firstImage;

    private String secondImage;

    private String banner;

    /**
     * The default is 0, which matches neither constant, so an unset type falls through to the
     * single-avatar layout.
     */
    private int type;

    private String thirdImage;

    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public String getSecondImage() {
        return secondImage;
    }

    public String getBanner() {
        return banner;
    }

    public int getType() {
        return type;
    }

    public String getThirdImage() {
        return thirdImage;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public void setSecondImage(String secondImage) {
        this.secondImage = secondImage;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setThirdImage(String thirdImage) {
        this.thirdImage = thirdImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
