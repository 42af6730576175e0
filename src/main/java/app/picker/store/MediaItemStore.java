/*
 * Keeps one shared list of MediaItem objects, created lazily by the first getInstance call, and
 * adds lookup by id over the size and get methods that AbstractBuilder provides.
 */
package app.picker.store;

import app.base.AbstractBuilder;
import app.picker.model.MediaItem;

/**
 * 媒体池
 *
 */
public class MediaItemStore extends AbstractBuilder<MediaItem, MediaItemStore> {

    private static MediaItemStore instance;

    private MediaItemStore() {
    }

    public static MediaItemStore getInstance() {
        if (instance == null) {
            instance = new MediaItemStore();
        }
        return instance;
    }

    /**
     * 按照Id查找对应的多媒体
     */
    public MediaItem findById(int id) {
        MediaItem result = null;
        for (int i = 0; i < size(); i++) {
            if (get(i).getId() == id) {
                result = get(i);
                break;
            }
        }
        // Null when no entry matches, including when the store is empty.
        return result;
    }
}
