/*
 * Pager builder for photo album beans, with an empty constructor and the base builder's default
 * configuration.
 */
package live.flowers.message.pager;

import app.base.AbstractBuilder;

import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSPhotoAlbumBean;

public class PhotoAlbumPager extends AbstractBuilder<FSPhotoAlbumBean, PhotoAlbumPager> {
    public PhotoAlbumPager() {

    }
}
