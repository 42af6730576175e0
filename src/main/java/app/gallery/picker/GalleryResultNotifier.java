/*
 * Clears the shared photo list when options use the new result mode, then always returns true.
 */
package app.gallery.picker;

import app.imagecache.model.GalleryPhotoList;

public class GalleryResultNotifier {

    public static boolean notifyResultIfNeeded(GalleryOptions options) {

        if (options.isUseNewResult()) {

            GalleryPhotoList.clear();

        }

        return true;

    }

}
