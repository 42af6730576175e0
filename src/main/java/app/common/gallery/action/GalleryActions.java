package app.common.gallery.action;

import lib.image.picker.broadcast.BroadcastActions;

/**
 * Broadcasts among the flowers gallery screens (albums, preview, cropper): a finished or
 * abandoned pick closes them all. The same actions as the image picker's, so either chain closes
 * the other.
 */
public final class GalleryActions {

    /** The pick was given up. */
    public static final String ACTION_CLOSE = BroadcastActions.ACTION_CLOSE;

    /** The pick is done (photos chosen or the crop saved). */
    public static final String ACTION_FINISH = BroadcastActions.ACTION_PICK_DONE;

    private GalleryActions() {
    }
}
